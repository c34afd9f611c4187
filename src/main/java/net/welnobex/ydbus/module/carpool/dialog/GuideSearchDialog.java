/*
 * Shows a transparent overlay activity that reproduces two views of the calling screen. launch
 * draws both views into PNG bytes and takes the first view's screen position. It then starts this
 * activity for a result with request code 1021. initData decodes both images and sets two partly
 * coloured captions at once. After 200 ms it moves the allview container down to y and shows the
 * images and an animated GIF. A notice click finishes without calling setResult, so the caller
 * receives RESULT_CANCELED.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import java.io.ByteArrayOutputStream;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.utils.BitmapUtil;
import net.welnobex.ydbus.utils.ScreenUtil;

public class GuideSearchDialog extends AppBaseActivity {

    @BindView(R.id.guide_all_view)
    RelativeLayout allview;

    /**
     * Does nothing unless both views are non-null. Only view1's position is sent; view2
     * contributes just its image.
     */
    public static void launch(Activity context, View view1, View view2) {
        if (view1 == null || view2 == null) {
            return;
        }

        int[] location = new int[2];
        view1.getLocationOnScreen(location);
        // location receives view1's screen left and top. For example, a top of 500 with a 72 px
        // status bar gives y = 428.
        int x = location[0];
        //获取y坐标
        int y = location[1] - ScreenUtil.getStatusBarHeight(context);
        Bitmap bitmap = BitmapUtil.getViewBitmap(context, view1);
        ByteArrayOutputStream out1 = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out1);
        byte[] bitmapByte = out1.toByteArray();

        Bitmap bitmap2 = BitmapUtil.getViewBitmap(context, view2);
        ByteArrayOutputStream out2 = new ByteArrayOutputStream();
        bitmap2.compress(Bitmap.CompressFormat.PNG, 100, out2);
        byte[] bitmapByte2 = out2.toByteArray();

        Intent intent = new Intent(context, GuideSearchDialog.class);
        intent.putExtra("X", x);
        intent.putExtra("Y", y);
        intent.putExtra("bitmap1", bitmapByte);
        intent.putExtra("bitmap2", bitmapByte2);
        // Request code 1021 comes back to the calling activity's onActivityResult when this one
        // finishes.
        context.startActivityForResult(intent, 1021);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        int x = getIntent().getIntExtra("X", 0);
        int y = getIntent().getIntExtra("Y", 0);
        // Both byte arrays must be present; a missing extra makes the length read throw. So this
        // activity must be started through launch.
        byte[] bitmapByte = getIntent().getByteArrayExtra("bitmap1");
        Bitmap bitmap1 = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        byte[] bitmapByte2 = getIntent().getByteArrayExtra("bitmap2");
        Bitmap bitmap2 = BitmapFactory.decodeByteArray(bitmapByte2, 0, bitmapByte2.length);
        setOnStationGuidee(x, y, bitmap1, bitmap2);
    }

    private void backActivity() {
        this.finish();
    }

    private void setOnStationGuidee(int x, int y, Bitmap bitmap1, Bitmap bitmap2) {
        TextView descstring1 = (TextView) findViewById(R.id.guide_desc1);
        TextView descstring2 = (TextView) findViewById(R.id.guide_desc2);
        ImageView bittypeimage1 = (ImageView) findViewById(R.id.guide_img1);
        ImageView bittypeimage2 = (ImageView) findViewById(R.id.guide_img2);
        ImageView gif_img = (ImageView) findViewById(R.id.guide_gif_img);
        // The captions are set right away. The positioning and images wait for the posted
        // runnable.
        setTextOnDescColor1(descstring1);
        setTextOnDescColor2(descstring2);
        // The 200 ms delay lets the layout pass run first, so allview is moved after it has been
        // laid out.
        gif_img.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the top margin is set, to y, so the container is offset vertically from its
                // parent's top.
                lp.setMargins(0, y, 0, 0);
                allview.setLayoutParams(lp);
                allview.setVisibility(View.VISIBLE);
                bittypeimage1.setImageBitmap(bitmap1);
                bittypeimage2.setImageBitmap(bitmap2);
                Glide.with(GuideSearchDialog.this).asGif()
                        .load("https://cdn.example/xcx/resources/guide_image/icon_guide_move.gif")
                        .into(gif_img);
            }
        }, 200);
    }

    private void setTextOnDescColor1(TextView descstring) {
        SpannableString mBuilder = new SpannableString(new StringBuilder("请输入您").append("下车点名称").toString());
        // "请输入您" is 4 characters and the appended segment is 5, so the range 4 to 9 colours
        // exactly the appended segment.
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getFontYellow()), 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descstring.setText(mBuilder);
    }

    private void setTextOnDescColor2(TextView descstring) {
        SpannableString mBuilder = new SpannableString(new StringBuilder("支持").append("地图选择下车点").toString());
        // "支持" is 2 characters and the appended segment is 7, so the range 2 to 9 colours all of
        // the appended segment.
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getFontYellow()), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descstring.setText(mBuilder);
    }

    @Override
    protected int getContentView() {
        // Colour 0 is transparent, so the calling screen shows through the undrawn parts of the
        // layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return R.layout.search_guide_layout;
    }

    @Override
    protected Status getCurrentStatus() {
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
