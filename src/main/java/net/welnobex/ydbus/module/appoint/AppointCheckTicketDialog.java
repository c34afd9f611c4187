/*
 * An activity shown as a dialog where a passenger presents an appointment ticket to be checked. It
 * reads the ticket and its id from the launching intent. An already checked ticket goes straight
 * to the checked layout. Otherwise the check button asks the presenter to check the ticket, and on
 * success a 3D rotation swaps the unchecked layout for the checked one, whose end callback fills
 * in the result. The checked layout shows the verify code, the passenger count and a clock ticking
 * every second on the shared Handler, and speaks the count and code aloud; onDestroy stops the
 * clock, the animation and the speech engine.
 */
package net.welnobex.ydbus.module.appoint;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketCheckResultBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketdetailBean;
import net.welnobex.ydbus.module.appoint.module.AppointTicketCheckContract;
import net.welnobex.ydbus.module.appoint.module.AppointTicketCheckPresenter;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.tts.SystemTTS;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.Rotate3DAnimationUtil;
import net.welnobex.ydbus.utils.ToastUtils;

public class AppointCheckTicketDialog extends AppBaseActivity<AppointTicketCheckContract.ITicketView, AppointTicketCheckContract.ITicketPresenter> implements AppointTicketCheckContract.ITicketView {
	@BindView(R.id.main_layout_bg)
	RelativeLayout mMainContenView;
	@BindView(R.id.tv_passenger_num)
	TextView mPassengerNumView;

	@BindView(R.id.layout_uncheck)
	RelativeLayout mLayoutUnCheck;
	@BindView(R.id.layout_check)
	FrameLayout mLayoutCheck;
	@BindView(R.id.tv_verify_code)
	TextView mCodeView;
	@BindView(R.id.iv_close)
	View mClose;
	@BindView(R.id.iv_close2)
	View mClose2;
	@BindView(R.id.tv_check_bnt)
	View mCheckBnt;
	@BindView(R.id.bg_layout)
	View mBgView;
	@BindView(R.id.tv_show_time)
	TextView tvShowTime;

	/**
	 * Created on the thread that builds the activity, so posted tasks run on the UI thread; shared
	 * by the clock task and commonCheckTicket, and set to null in onDestroy.
	 */
	Handler mHandler = new Handler();
	private Rotate3DAnimationUtil mRotate3DAnimationUtil;
	private long mTicketId;
	private AppointTicketCheckResultBean mTicketCheck;
	private ObjectAnimator mAnimator;
	private AppointTicketdetailBean mTicket;

	/**
	 * Reposts itself every 1000 ms, so the clock keeps ticking until onDestroy removes it from the
	 * handler.
	 */
	Runnable timeRefreshTask = new Runnable() {
		@Override
		public void run() {
			tvShowTime.setText(TimeUtil.getFormatTimeMDHm(System.currentTimeMillis()));
			mHandler.postDelayed(this, 1000);
		}
	};


	/**
	 * The extra keys "data" and "key_ticket_id" must match the keys initData reads back.
	 */
	public static void launch(Context context, AppointTicketdetailBean ticketDetailBean, long ticketId) {
		Intent intent = new Intent(context, AppointCheckTicketDialog.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", ticketDetailBean);
		bundle.putLong("key_ticket_id", ticketId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


	@Override protected Status getCurrentStatus() {
		return Status.STATUS_LOADING;
	}

	@Override protected int getContentView() {
		return R.layout.module_fragment_appoint_check;
	}

	@Override protected String getPageTitle() {
		return "验票";
	}

	/**
	 * Without extras this returns before initView, so no click listener is set and the rotation
	 * helper is never created.
	 */
	@Override protected void initData(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}

		mTicket = (AppointTicketdetailBean) bundle.getSerializable("data");
		// Falls back to 0 when the launcher gave no id.
		mTicketId = bundle.getLong("key_ticket_id", 0);
		// The returned instance is discarded; the call only obtains the shared speech engine
		// before it is needed.
		SystemTTS.getInstance(this);
		initView();


		// isCheck == 1 shows the checked layout at once with identityCode. Any other value waits
		// for a server check, and the rotation end listener shows the result stored by
		// showCheckSuccess.
		if (mTicket != null && mTicket.isCheck == 1) {
			commonCheckTicket(mTicket.identityCode, mTicket.passengerNum);
		}else {
			mRotate3DAnimationUtil = new Rotate3DAnimationUtil();
			mRotate3DAnimationUtil.setLisen(new Rotate3DAnimationUtil.AnimationEndLisen() {
				@Override public void onAnimationEndLisenning() {
					if (mTicketCheck != null) {
						commonCheckTicket(mTicketCheck.verifyCode, mTicketCheck.passengerNum);
					}
				}
			});
		}
	}



	/**
	 * Precondition: verifyCode must not be null, since the loop calls length() on it. The clock is
	 * set at once and first refreshed 1 s later.
	 */
	private void commonCheckTicket(String verifyCode, int passengerNum) {
		mLayoutCheck.setVisibility(View.VISIBLE);
		mLayoutUnCheck.setVisibility(View.GONE);
		mCodeView.setText(verifyCode);
		tvShowTime.setText(TimeUtil.getFormatTimeMDHm(System.currentTimeMillis()));
		mHandler.postDelayed(timeRefreshTask, 1000);
		SpannableString value = new SpannableString(passengerNum + "人");
		// The span covers only the digits: for passengerNum 12 the text is "12" plus one
		// character, and indices 0 to 2 are drawn at 50 dp.
		value.setSpan(new AbsoluteSizeSpan(50, true), 0, String.valueOf(passengerNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mPassengerNumView.setText(value);

		// Puts a comma after every character, so "A7K" becomes "A,7,K," and the speech engine
		// reads each character separately instead of as one word.
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < verifyCode.length(); i++) {
			stringBuilder.append(verifyCode.charAt(i));
			stringBuilder.append(",");
		}

		SystemTTS.getInstance(AppointCheckTicketDialog.this).SpeakText(passengerNum + " 人乘坐 ," + stringBuilder.toString());
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested after super.onCreate, once the window exists.
		TranslucentStatusCompat.requestTranslucentStatus(this);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			// Stops the self-reposting clock task so it does not run after the activity is gone.
			mHandler.removeCallbacks(timeRefreshTask);
			mHandler = null;
		}
		stopAnimation();
		SystemTTS.getInstance(this).destroy();
	}

	private void initView() {
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

		mClose2.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

		mCheckBnt.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The result comes back through showCheckSuccess or showError, and both dismiss
				// this progress dialog.
				showProcessDialog(true);
				mPresenter.checkTicket(mTicketId);
			}
		});

		// A tap on the background outside the card closes the dialog.
		mBgView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});


		// The empty listener consumes taps on the card itself, so they do not reach the background
		// and close the dialog.
		mMainContenView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				return;
			}
		});

	}


	/**
	 * A null result only shows a toast and leaves the unchecked layout in place.
	 */
	@Override public void showCheckSuccess(AppointTicketCheckResultBean data) {
		dismissProcessDialog();
		if (data == null) {
			ToastUtils.showToastCenter(this, "验票失败");
			return;
		}
		// Stored before the rotation starts, because the rotation end listener reads mTicketCheck
		// to fill the checked layout.
		mTicketCheck = data;
		mRotate3DAnimationUtil.startAnimation(mMainContenView, mLayoutUnCheck, mLayoutCheck);
	}

	@Override public void showError(String error) {
		ToastUtils.showToastCenter(this, error);
		dismissProcessDialog();
	}


	@Override protected AppointTicketCheckContract.ITicketPresenter initPresenter() {
		return new AppointTicketCheckPresenter(mLifecycleProvider, getHandler());
	}

	private void stopAnimation() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator.clone();
			mAnimator = null;
		}
	}

	/**
	 * Waits 1000 ms so the view has been measured and getWidth() is not 0. Example: a 1080 px
	 * screen, a 600 px view and 24 dp = 72 px give (1080 - 600) / 2 - 72 = 168, so the view sways
	 * 0, -168, 0, 168, 0 every 3 s and repeats forever.
	 */
	private void starAnimation(final View view) {
		view.postDelayed(new Runnable() {
			@Override public void run() {
				int screenWidth = AndroidUtils.getScreenWidth(AppointCheckTicketDialog.this);
				// 24 view 与屏幕之间的间隔
				int maxOffset = (screenWidth - view.getWidth()) / 2 - DimensionUtils.dip2px(App.Instance(), 24);
				// When the view is wider than the room left by the margins, a fixed 12 px sway is
				// used.
				if (maxOffset < 0) {
					maxOffset = 12;
				}
				mAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -maxOffset, 0, maxOffset, 0);
				mAnimator.setDuration(3000);//设置动画时间
				mAnimator.setRepeatCount(ValueAnimator.INFINITE);//设置动画重复次数
				mAnimator.setRepeatMode(ValueAnimator.RESTART);//动画重复模式
				mAnimator.setInterpolator(new LinearInterpolator());
				mAnimator.start();
			}
		}, 1000);
	}

}
