/*
 * Presents a full-screen guide as an activity over a transparent window, asking the rider to
 * confirm the pickup and drop-off points. initData fills the description with a highlighted span
 * and loads two guide images plus an animated GIF through Glide. The only way out is tapping the
 * notice view, which finishes the activity.
 */
package net.welnobex.ydbus.module.carpool.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;

public class GuideConfirmDialog extends AppBaseActivity {
  private void backActivity() {
    this.finish();
  }

  public static void launch(Activity activity) {
    final Intent intent = new Intent(activity, GuideConfirmDialog.class);
    // Request code 1021 comes back to the caller's onActivityResult; no result is ever set, so the
    // result code there is RESULT_CANCELED.
    activity.startActivityForResult(intent, 1021);
  }

  private void setOnStationGuidee() {
    TextView tv_guide_out_desc = findViewById(R.id.guide_desc);
    ImageView guide_on_img = findViewById(R.id.guide_img1);
    ImageView guide_off_img = findViewById(R.id.guide_img2);
    ImageView bntVi = findViewById(R.id.guide_gif_img);
    setTextOnDescColor(tv_guide_out_desc);
    Glide.with(this).load("https://udianbus-oss.oss-cn-shenzhen.aliyuncs.com/xcx/resources/guide_image/map_on_station_guide.png").into(guide_on_img);
    Glide.with(this).load("https://udianbus-oss.oss-cn-shenzhen.aliyuncs.com/xcx/resources/guide_image/map_off_station_guide.png").into(guide_off_img);
    Glide.with(this).asGif().load("https://udianbus-oss.oss-cn-shenzhen.aliyuncs.com/xcx/resources/guide_image/icon_guide_move.gif").into(bntVi);

  }

  /**
   * 设置提示文字颜色
   */
  private void setTextOnDescColor(TextView descTV) {
    // The span end is exclusive, so 17 to 24 colors characters 17 through 23: the phrase 可修改上下车点,
    // stopping just before the following comma.
    String strDesc = "请确认您的上下车点是否正确，\n" + "点击可修改上下车点" + "，无需修改，\n进入下一步";
    SpannableString spannableString = new SpannableString(strDesc);
    spannableString.setSpan(new ForegroundColorSpan(
                    ColorUtils.getFontYellow()),
            17,
            24,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    descTV.setText(spannableString);
  }

  @Nullable
  @Override
  protected String getPageTitle() {
    return null;
  }

  @Override
  protected int getContentView() {
    // Color 0 is fully transparent, so the calling screen shows through behind the guide layout.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    return R.layout.confirm_guide_layout;
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setOnStationGuidee();
  }

  @Nullable
  @Override
  protected Status getCurrentStatus() {
    return null;
  }

  /**
   * Bound to the guide_i_notice view; finishing is the only action.
   */
  @OnClick({R.id.guide_i_notice})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.guide_i_notice:
        backActivity();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning false without calling super skips Activity's default key handling, so the back key
    // does not close the guide.
    return false;
  }
}
