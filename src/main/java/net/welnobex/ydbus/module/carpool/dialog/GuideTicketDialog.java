/*
 * Shows one of two one-time ticket guides as a transparent overlay activity, chosen by the "type"
 * extra. launch snapshots a view to PNG, records its position and starts the overlay for a result
 * with request code 7001 for type 1 and 609 otherwise. initData clears the matching "shown" flag
 * as soon as the overlay opens, decodes the snapshot and calls setGuidee1 or setGuidee2. Each of
 * these waits 200 ms for layout and then offsets its own container, shows the snapshot, colours
 * its text and loads a GIF. Each notice button finishes with its own result code: 609 or 7001.
 */
package net.welnobex.ydbus.module.carpool.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;

import java.io.ByteArrayOutputStream;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.BitmapUtil;
import net.welnobex.ydbus.utils.ScreenUtil;

public class GuideTicketDialog extends AppBaseActivity {


    @BindView(R.id.guide_all)
    RelativeLayout allview;

    @BindView(R.id.guide_all2)
    LinearLayout allview2;
    /**
     * Holds the "type" extra; 1 selects the first guide, and any other value, including the
     * default 0, selects the second.
     */
    private int type;

    @Override
    protected int getContentView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return R.layout.ticket_guide_layout;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        int x = getIntent().getIntExtra("X", 0);
        int y = getIntent().getIntExtra("Y", 0);
        // The flag is written on opening, not on closing, so the guide counts as shown even if the
        // overlay is left without tapping a notice button.
        if (type == 1) {
            Boolean isShow = false;
            DBUtils.write("is_guide_show_ticket1", isShow);
        } else {
            Boolean isShow = false;
            DBUtils.write("is_guide_show_ticket2", isShow);
        }
        byte[] bytes = getIntent().getByteArrayExtra("bitmap");
        Bitmap bp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (type == 1) {
            setGuidee1(x, y, bp);
        } else {
            setGuidee2(x, y, bp);
        }
    }

    public static void launch(Activity context, final View mViewRoot, final int type) {
        if (mViewRoot == null)
            return;
        int[] location = new int[2];
        mViewRoot.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] - ScreenUtil.getStatusBarHeight(context);
        // Request code 609 applies to every type except 1, which uses 7001; these are the same
        // numbers the notice buttons return as result codes.
        int code = 609;
        if (type == 1) {
            // For type 1 the horizontal position is replaced by twice the view's width, discarding
            // the screen x; for example, a 150 px wide view gives x = 300.
            x = mViewRoot.getWidth()*2;
            code = 7001;
        }
        Bitmap bitmap = BitmapUtil.getViewBitmap(context, mViewRoot);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapData = baos.toByteArray();
        Intent intent = new Intent(context, GuideTicketDialog.class);
        intent.putExtra("X", x);
        intent.putExtra("Y", y);
        intent.putExtra("type", type);
        intent.putExtra("bitmap", bitmapData);
        // Uses startActivityForResult, so the calling activity receives the code passed to
        // setResult in backActivity.
        context.startActivityForResult(intent, code);
    }

    private void setGuidee1(final int x, final int y, final Bitmap bitmap) {
        final ImageView guideImg = findViewById(R.id.guide_img2);
        final LinearLayout line = findViewById(R.id.guide_linearview2);
        final ImageView gifView = findViewById(R.id.guide_gif_img2);
        final TextView descView = findViewById(R.id.guide_desc2);
        guideImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextOnDescColor2(descView);
                allview2.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams margin2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                margin2.setMargins(x, 0, 0, 0);
                LogUtils.d("localstation", x + ", " + y + " getTop = " + line.getTop());
                line.setLayoutParams(margin2);
                guideImg.setImageBitmap(bitmap);
                Glide.with(GuideTicketDialog.this)
                        .asGif()
                        .load("https://cdn.example/xcx/resources/guide_image/icon_guide_move.gif")
                        .into(gifView);
            }
        }, 200);
    }

    private void setGuidee2(final int x, final int y, final Bitmap bitmap) {
        final ImageView guideImg = findViewById(R.id.guide_img);
        final CardView bottomview = findViewById(R.id.guide_cardview);
        final ImageView gifView = findViewById(R.id.guide_gif_img);
        final TextView descView = findViewById(R.id.guide_desc);
        guideImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextOnDescColor(descView);
                // RelativeLayout params are used because allview's parent is expected to be a
                // RelativeLayout.
                ViewGroup.MarginLayoutParams margin = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Left margin is x - left + 20 and top margin is y - top, cancelling the card's
                // offset inside its parent; for example, x 100 with left 40 gives 80, and y 440
                // with top 120 gives 320.
                margin.setMargins(x-bottomview.getLeft()+20, y - bottomview.getTop(), 0, 0);
                LogUtils.d("localstation", x + ", " + y + " getTop = " + bottomview.getTop());
                allview.setLayoutParams(margin);
                allview.setVisibility(View.VISIBLE);
                guideImg.setImageBitmap(bitmap);
                Glide.with(GuideTicketDialog.this)
                        .asGif()
                        .load("https://cdn.example/xcx/resources/guide_image/icon_guide_move.gif")
                        .into(gifView);
            }
        }, 200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }

    @OnClick({R.id.guide_i_notice, R.id.guide_i_notice1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_i_notice: {
                backActivity(609);
                LogUtils.d("showGuideDialog","onClick   1 showGuideDialog type = "+type);
                break;
            }
            case R.id.guide_i_notice1: {
                backActivity(7001);
                LogUtils.d("showGuideDialog","onClick  2  showGuideDialog type = "+type);
                break;
            }
        }
    }

    private void backActivity(int RESPONSE_CODE) {
        // Returns the launching intent as result data, so the caller gets back its own extras (X,
        // Y, type and the PNG bytes) along with the code.
        setResult(RESPONSE_CODE, getIntent());
        finish();
    }


    private void setTextOnDescColor(TextView textView) {
        StringBuilder createTimeTxt = new StringBuilder();
        createTimeTxt.append("上车时点击验票并把");
        createTimeTxt.append("验票\n");
        createTimeTxt.append("码");
        createTimeTxt.append("报给司机，您也可在首\n页看到验票按钮");
        SpannableString spanText = new SpannableString(createTimeTxt.toString());
        // Characters 9–12 are "验票", the newline and "码", so the exclusive range 9–13 colours the
        // ticket-code phrase across the line break.
        spanText.setSpan(new ForegroundColorSpan(ColorUtils.getFontYellow()), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
    }

    private void setTextOnDescColor2(TextView textView) {
        StringBuilder createTimeTxt = new StringBuilder();
        createTimeTxt.append("请您提前");
        createTimeTxt.append("2分钟");
        createTimeTxt.append("到站点候车，\n");
        createTimeTxt.append("点击步行导航会指引您到\n");
        createTimeTxt.append("上车站点");
        SpannableString spanText = new SpannableString(createTimeTxt.toString());
        // In "请您提前2分钟到站点候车，\n点击步行导航会指引您到\n上车站点", the range 4–7 covers "2分钟" and 26–30 covers the
        // final "上车站点"; 30 is the full length, so appending text changes nothing, but inserting
        // earlier text shifts both ranges.
        spanText.setSpan(new ForegroundColorSpan(ColorUtils.getFontYellow()),
                4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(ColorUtils.getFontYellow()),
                26, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
    }
}
