/*
 * Shows a one-time guide as a transparent overlay activity that puts a snapshot of a view from the
 * calling screen back at that view's own position. launch records the view's on-screen position,
 * renders the view to PNG bytes and passes position and bytes as intent extras. initData decodes
 * them and hands them to setOnStationGuidee, which waits 200 ms and then places the guide
 * container, shows the snapshot, colours the hint text and loads an animated GIF. The back key
 * does nothing here; only the notice button closes the overlay, after persisting false under
 * "is_guide_show_selectmap".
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
import net.welnobex.ydbus.utils.BitmapUtil;
import net.welnobex.ydbus.utils.ScreenUtil;

public class GuideSelectMapListDialog extends AppBaseActivity {


    @BindView(R.id.guide_all)
    LinearLayout allview;

    @Override
    protected int getContentView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return R.layout.select_map_guide_list_layout;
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
        // X is read for symmetry with launch, but only Y is used in the layout step below.
        int x = getIntent().getIntExtra("X", 0);
        int y = getIntent().getIntExtra("Y", 0);
        // The "bitmap" extra must be present, because its length is read directly; launch always
        // supplies it.
        byte[] bytes = getIntent().getByteArrayExtra("bitmap");
        Bitmap bp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        setOnStationGuidee(x, y, bp);
    }

    /**
     * Does nothing when the view is null, so callers may pass a view that is not yet available.
     */
    public static void launch(Activity context, final View mViewRoot) {
        if (mViewRoot == null)
            return;
        int[] location = new int[2];
        mViewRoot.getLocationOnScreen(location);
        int x = location[0];
        // Subtracts the status bar height to turn the screen y into a window-content y, because
        // the overlay positions its views from below the status bar; for example, screen y 500
        // with a 60 px status bar gives Y = 440.
        int y = location[1] - ScreenUtil.getStatusBarHeight(context);
        Bitmap bitmap = BitmapUtil.getViewBitmap(context, mViewRoot);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the snapshot keeps full detail,
        // including transparency.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapData = baos.toByteArray();
        Intent intent = new Intent(context, GuideSelectMapListDialog.class);
        intent.putExtra("X", x);
        intent.putExtra("Y", y);
        intent.putExtra("bitmap", bitmapData);
        context.startActivity(intent);
    }

    private void setOnStationGuidee(final int x, final int y, final Bitmap bitmap) {
        final TextView descView = findViewById(R.id.guide_desc);
        final ImageView guideImg = findViewById(R.id.guide_img);
        final RelativeLayout bottomview = findViewById(R.id.guide_cardview_ly);
        final ImageView gifView = findViewById(R.id.guide_gif_img);
        // The 200 ms delay lets the first layout pass finish, so that bottomview.getTop() returns
        // its laid-out offset and not 0.
        descView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextOnDescColor(descView);
                ViewGroup.MarginLayoutParams margin = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The top margin is y minus the card's offset inside its parent, so the card lands
                // at y rather than the container's top edge; for example, y 440 with getTop 120
                // gives a margin of 320.
                margin.setMargins(0, y - bottomview.getTop(), 0, 0);
                allview.setLayoutParams(margin);
                allview.setVisibility(View.VISIBLE);
                guideImg.setImageBitmap(bitmap);
                // Glide ties this load to the activity's lifecycle, so the load stops when the
                // overlay finishes.
                Glide.with(GuideSelectMapListDialog.this)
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

    @OnClick({R.id.guide_i_notice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_i_notice: {
                backActivity();
                break;
            }
        }
    }

    private void backActivity() {
        // Persists false under the flag key before finishing, so the flag reads false from then
        // on.
        Boolean show = false;
        DBUtils.write("is_guide_show_selectmap", show);
        finish();
    }



    private void setTextOnDescColor(TextView textView) {
        StringBuilder createTimeTxt = new StringBuilder();
        createTimeTxt.append("搜索");
        createTimeTxt.append("或");
        createTimeTxt.append("点击列表");
        createTimeTxt.append("选择下车点");
        SpannableString spanText = new SpannableString(createTimeTxt.toString());
        // The text is "搜索" (0–1), "或" (2), "点击列表" (3–6), "选择下车点" (7–11); with exclusive ends, 0–2
        // colours "搜索" and 3–7 colours "点击列表".
        spanText.setSpan(new ForegroundColorSpan(ColorUtils.getFontYellow()),
                0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(ColorUtils.getFontYellow()),
                3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
    }
}
