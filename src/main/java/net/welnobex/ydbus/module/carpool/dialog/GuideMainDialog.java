/*
 * Shows a transparent overlay activity that highlights one view of the calling screen. launch
 * draws that view into a bitmap and takes its on-screen position minus the status bar height. It
 * passes both through Intent extras, with the image as PNG bytes. initData decodes them, and
 * setOnStationGuidee waits 200 ms, positions the allview container at that spot, shows the
 * captured image in it and loads an animated GIF. The notice view's click finishes the activity.
 */
package net.welnobex.ydbus.module.carpool.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import java.io.ByteArrayOutputStream;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.BitmapUtil;
import net.welnobex.ydbus.utils.ScreenUtil;

public class GuideMainDialog extends AppBaseActivity {

    @BindView(R.id.guide_all)
    RelativeLayout allview;

    /**
     * Returns without launching when view is null, so callers may pass a view that has not been
     * found.
     */
    public static void launch(Activity context, View view) {
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // location holds the view's screen left and top in pixels. For example, a top of 300 with
        // a 60 px status bar gives y = 240.
        int x = location[0];
        //获取y坐标
        int y = location[1] - ScreenUtil.getStatusBarHeight(context);
        Bitmap bitmap = BitmapUtil.getViewBitmap(context, view);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the output; the image
        // arrives intact under the "bitmap" key.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] bitmapByte = out.toByteArray();

        Intent intent = new Intent(context, GuideMainDialog.class);
        // The keys "X", "Y" and "bitmap" must match the ones initData reads.
        intent.putExtra("X", x);
        intent.putExtra("Y", y);
        intent.putExtra("bitmap", bitmapByte);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // X and Y default to 0, but the bitmap extra has no default. A missing array makes
        // bitmapByte.length throw, so this activity must be started through launch.
        int x = getIntent().getIntExtra("X", 0);
        int y = getIntent().getIntExtra("Y", 0);
        byte[] bitmapByte = getIntent().getByteArrayExtra("bitmap");
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        setOnStationGuidee(x, y, bitmap);
    }

    private void backActivity() {
        this.finish();
    }

    private void setOnStationGuidee(int x, int y, Bitmap bitmap) {
        CardView bottomview = (CardView) findViewById(R.id.guide_cardview);
        ImageView gif_img = (ImageView) findViewById(R.id.guide_gif_img);
        TextView descstring = (TextView) findViewById(R.id.guide_desc);
        ImageView bittypeimage = (ImageView) findViewById(R.id.guide_img);
        // The work runs 200 ms later on the UI thread. Before the first layout pass, getLeft and
        // getTop return 0, so the offsets below would not match bottomview's laid-out position.
        bittypeimage.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextOnDescColor(descstring);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Turns the screen position into margins by subtracting bottomview's left and top.
                // For example, x 40, y 240 with bottomview at left 0, top 100 gives margins 40 and
                // 140.
                lp.setMargins(x - bottomview.getLeft(), y - bottomview.getTop(), 0, 0);
                LogUtils.d("localstation", x + ", " + y + " getTop = " + bottomview.getTop());
                allview.setLayoutParams(lp);
                // Shown only after its layout params are set, so the container first appears at
                // the computed spot.
                allview.setVisibility(View.VISIBLE);
                bittypeimage.setImageBitmap(bitmap);
                Glide.with(GuideMainDialog.this).asGif()
                        .load("https://cdn.example/xcx/resources/guide_image/icon_guide_move.gif")
                        .into(gif_img);
            }
        }, 200);
    }

    private void setTextOnDescColor(TextView descstring) {
        SpannableString mBuilder = new SpannableString(new StringBuilder("点击验票并把")
                .append("验票码").append("\n报给司机").toString());
        // The first segment is 6 characters and the appended middle one is 3, so the range 6 to 9
        // colours exactly that middle segment. The newline and last segment stay uncoloured.
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getFontYellow()), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descstring.setText(mBuilder);
    }

    @Override
    protected int getContentView() {
        // Colour 0 is fully transparent in ARGB, so the calling screen shows wherever this layout
        // draws nothing.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return R.layout.main_guide_layout;
    }

    @Override
    protected Status getCurrentStatus() {
        // Returns null, like getPageTitle and initPresenter below: this screen supplies no status,
        // title or presenter.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @OnClick({R.id.guide_i_notice})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_i_notice:
                backActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
