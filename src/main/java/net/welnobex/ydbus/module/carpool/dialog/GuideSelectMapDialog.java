/*
 * Shows a transparent overlay activity that captions choosing a stop on a map. launch takes a
 * view's screen position and builds a black bitmap of that view's size. It passes both as extras
 * and starts this activity for a result with request code 1021. initData writes Boolean.FALSE
 * under the is_guide_show_selectmap key, reads the extras and sets the caption. A notice click
 * sets result code 1021 before finishing.
 */
package net.welnobex.ydbus.module.carpool.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;

import java.io.ByteArrayOutputStream;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.utils.ScreenUtil;

public class GuideSelectMapDialog extends AppBaseActivity {

    @BindView(R.id.guide_all)
    LinearLayout allview;

    /**
     * Returns without launching when view is null. y is measured below the status bar: for
     * example, a top of 400 with a 60 px status bar gives 340.
     */
    public static void launch(Activity context, final View view) {
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        //获取y坐标
        int y = location[1] - ScreenUtil.getStatusBarHeight(context);

        Bitmap bitmap = captureScreen(view.getWidth(), view.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] bitmapByte = out.toByteArray();

        Intent intent = new Intent(context, GuideSelectMapDialog.class);
        intent.putExtra("X", x);
        intent.putExtra("Y", y);
        intent.putExtra("bitmap", bitmapByte);
        // Request code 1021 reaches the caller's onActivityResult together with the result code
        // set in onClick.
        context.startActivityForResult(intent, 1021);
    }

    /**
     * Creates an ARGB_8888 bitmap of the given size and fills it with opaque black. Drawing it
     * onto its own canvas leaves it black. A width or height of 0, as from a view not yet laid
     * out, makes createBitmap throw.
     */
    public static Bitmap captureScreen(int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bmp, 0, 0, new Paint());
        return bmp;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs first, so the flag is written every time this activity starts, before any extras
        // are read.
        DBUtils.write("is_guide_show_selectmap", Boolean.FALSE);
        int x = getIntent().getIntExtra("X", 0);
        int y = getIntent().getIntExtra("Y", 0);
        byte[] bitmapByte = getIntent().getByteArrayExtra("bitmap");
        // The bitmap extra must be present; a null array makes the length read throw. So this
        // activity must be started through launch.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        setOnStationGuidee(x, y, bitmap);
    }

    private void backActivity() {
        this.finish();
    }

    private void setOnStationGuidee(int x, int y, Bitmap bitmap) {
        TextView descstring = (TextView) findViewById(R.id.guide_desc);
        setTextOnDescColor(descstring);
    }

    private void setTextOnDescColor(TextView descstring) {
        SpannableString mBuilder = new SpannableString(new StringBuilder("拖动地图")
                .append("选择下车站点").toString());
        // The first segment is 4 characters, so the range 0 to 4 colours it and leaves the
        // appended part plain.
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getFontYellow()), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descstring.setText(mBuilder);
    }

    @Override
    protected int getContentView() {
        // Colour 0 is transparent, so the screen underneath shows through.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return R.layout.select_map_guide_layout;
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

    @OnClick(R.id.guide_i_notice)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_i_notice:
                // The result code 1021 lets the caller tell a notice click apart from a finish
                // without setResult, which reports RESULT_CANCELED.
                setResult(1021);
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
