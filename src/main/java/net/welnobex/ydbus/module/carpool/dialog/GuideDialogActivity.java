/*
 * Runs a spotlight-style guide: an activity with a transparent window redraws a snapshot of a
 * caller's view at its screen position, with a caption. launch clears the shown flag for the guide
 * type, measures the view, encodes its bitmap as PNG and sends both through the Intent. initData
 * decodes them and takes the on-station path for type 1 or the off-station path otherwise. Each
 * path colors its caption, positions one overlay and hides the other after a delay. Button taps
 * post EventBus events and finish.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;

import java.io.ByteArrayOutputStream;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.BitmapUtil;
import net.welnobex.ydbus.utils.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

public class GuideDialogActivity extends AppBaseActivity {
  /**
   * These forward to the private span setters so that the posted Runnables can reach them.
   */
  static void applyOffDescColor(GuideDialogActivity activity, TextView tv) {
    activity.setTextOffDescColor(tv);
  }

  static void applyOnDescColor(GuideDialogActivity activity, TextView tv) {
    activity.setTextOnDescColor(tv);
  }

  /**
   * Finishes without setResult, so the caller sees RESULT_CANCELED whichever view was tapped.
   */
  private void backActivity(boolean isWarningLocalStop) {
    this.finish();
  }

  public static void launch(Activity activity, final View v, int guideType) {
    // A null view returns before any flag is written or any activity is started.
    if (v == null) return;
    if (guideType == 1) {
      // Type 1 clears "is_guide_show_on" and any other value clears "is_guide_show_off". The flag
      // is written before the snapshot, so it is cleared even if a later step throws.
      DBUtils.write("is_guide_show_on", false);
    } else {
      DBUtils.write("is_guide_show_off", false);
    }
    int[] vLoc = new int[2];
    v.getLocationOnScreen(vLoc);
    int overallX = vLoc[0];
    // Screen y minus the status bar height gives y within the window content; for example, a view
    // at 700 with a 75 px bar gives 625.
    int overallY = vLoc[1] - ScreenUtil.getStatusBarHeight(activity);
    Bitmap bitmap = BitmapUtil.getViewBitmap(activity, v);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // PNG is lossless, so quality 100 has no effect. The whole image travels in the Intent, so the
    // extra grows with the view's size.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    byte[] bytes = baos.toByteArray();
    final Intent intent = new Intent(activity, GuideDialogActivity.class);
    intent.putExtra("X", overallX);
    intent.putExtra("Y", overallY);
    intent.putExtra("type", guideType);
    intent.putExtra("bitmap", bytes);
    activity.startActivityForResult(intent, REQUEST_CODE);
  }

  private void setOnStationGuidee(final int x, final int y, final Bitmap bitmap) {
    RelativeLayout bottomview = findViewById(R.id.guide_bottomview);
    ImageView bntVi = findViewById(R.id.guide_gif_img);
    final TextView descVi = findViewById(R.id.guide_arrow_up_desc);
    final ImageView imageView = findViewById(R.id.guide_img);
    // Waiting 200 ms gives layout time to place bottomview, whose getTop() feeds the margin;
    // before layout, getTop() returns 0.
    imageView.postDelayed(new Runnable() {
      @Override
      public void run() {
        applyOnDescColor(GuideDialogActivity.this, descVi);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin subtracts bottomview's top: y 625 with getTop 400 gives a 225 px margin,
        // and x is used as the left margin unchanged.
        params.setMargins(x, y - bottomview.getTop(), 0, 0);
        LogUtils.d("localstation", x + ", " + y + " getTop = " + bottomview.getTop());
        allview.setLayoutParams(params);
        allview.setVisibility(View.VISIBLE);
        // The on path shows allview and hides allview2 with INVISIBLE, which keeps its space in
        // the layout, unlike GONE.
        allview2.setVisibility(View.INVISIBLE);
        imageView.setImageBitmap(bitmap);
        Glide.with(GuideDialogActivity.this).asGif().load("https://udianbus-oss.oss-cn-shenzhen.aliyuncs.com/xcx/resources/guide_image/icon_guide_move.gif").into(bntVi);
      }
    }, 200);
  }

  /**
   * 设置提示文字颜色
   */
  private void setTextOffDescColor(TextView descTV) {
    // The span covers characters 5 through 11, which is exactly the second literal and runs to the
    // end of the 12-character string.
    String strDesc = "请点击这里" + "输入您的下车点";
    SpannableString spannableString = new SpannableString(strDesc);
    spannableString.setSpan(new ForegroundColorSpan(
                    ColorUtils.getFontYellow()),
            5,
            12,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    descTV.setText(spannableString);
  }

  /**
   * 设置提示文字颜色
   */
  private void setTextOnDescColor(TextView tv_guide_out_desc) {
    // The span covers characters 7 through 10, exactly the middle literal 上车站点.
    String strDesc = "平台己为您推荐" + "上车站点" + "，\n 是否进行调整";
    SpannableString spannableString = new SpannableString(strDesc);
    spannableString.setSpan(new ForegroundColorSpan(
                    ColorUtils.getFontYellow()),
            7,
            11,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tv_guide_out_desc.setText(spannableString);
  }

  /**
   * Same flow as setOnStationGuidee, but with the second set of views and the off caption, showing
   * allview2 instead of allview.
   */
  private void setoffStationGuidee(final int x, final int y, final Bitmap bitmap) {
    CardView bottomview = findViewById(R.id.guide_cardview2);
    final TextView descVi = findViewById(R.id.guide_desc2);
    final ImageView imageView = findViewById(R.id.guide_img2);
    ImageView bntVi = findViewById(R.id.guide_gif_img2);
    imageView.postDelayed(new Runnable() {
      @Override
      public void run() {
        applyOffDescColor(GuideDialogActivity.this, descVi);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(x, y - bottomview.getTop(), 0, 0);
        LogUtils.d("localstation", x + ", " + y + " getTop = " + bottomview.getTop());
        allview2.setLayoutParams(params);
        allview2.setVisibility(View.VISIBLE);
        allview.setVisibility(View.INVISIBLE);
        imageView.setImageBitmap(bitmap);
        Glide.with(GuideDialogActivity.this).asGif().load("https://udianbus-oss.oss-cn-shenzhen.aliyuncs.com/xcx/resources/guide_image/icon_guide_move.gif").into(bntVi);
      }
    }, 200);
  }

  /**
   * Request code used by launch; callers match it in onActivityResult.
   */
  public static final int REQUEST_CODE = 20004;

  /**
   * Injected by ButterKnife and read only inside the delayed Runnables, where one overlay is shown
   * and the other hidden.
   */
  @BindView(R.id.guide_all_view)
  LinearLayout allview;
  @BindView(R.id.guide_off_all)
  RelativeLayout allview2;

  @Nullable
  @Override
  protected String getPageTitle() {
    return null;
  }

  @Override
  protected int getContentView() {
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    return R.layout.smallbus_guide_layout;
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // Missing extras default to 0, so a missing type selects the off-station path and missing
    // coordinates give zero offsets.
    int guide_type = this.getIntent().getIntExtra("type", 0);
    int x = this.getIntent().getIntExtra("X", 0);
    int y = this.getIntent().getIntExtra("Y", 0);
    byte[] bytes = this.getIntent().getByteArrayExtra("bitmap");
    // Decodes the PNG bytes written by launch back into a Bitmap.
    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    if (guide_type == 1) {
      setOnStationGuidee(x, y, bitmap);
    } else {
      setoffStationGuidee(x, y, bitmap);
    }
  }

  @Nullable
  @Override
  protected Status getCurrentStatus() {
    return null;
  }

  @OnClick({ R.id.guide_cancel, R.id.guide_ok, R.id.guide_i_notice})
  public void onClick(View view) {
    switch (view.getId()) {
      // The notice view closes without posting anything, while cancel and ok each post a different
      // event before finishing, so subscribers can tell the choices apart.
      case R.id.guide_i_notice:
        backActivity(false);
        break;
      case R.id.guide_cancel:
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_GUIDE1_FINISH));
        backActivity(true);
        break;
      case R.id.guide_ok:
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_GUIDE_FINISH));
        backActivity(true);
        break;
      default:
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning false without calling super skips the default key handling, so the back key does
    // not dismiss the guide.
    return false;
  }
}
