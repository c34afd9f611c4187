/*
 * Full-screen dialog that shows how a shuttle ticket is checked, choosing one of five panels from
 * the type given to newInstance. onViewCreated reads the ticket and type from the arguments, wires
 * the close controls, calls initCheckTicketType to show the matching panel and, for tickets with
 * breakfast, sets up a card that flips between the boarding code and the meal pickup code. The
 * shared Handler and Runnable refresh an on-screen clock each second for types 1 and 2, and those
 * two panels also speak the passenger count aloud. onDestroy removes the clock callback and stops
 * the sliding code animation.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.utils.Toost;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.tts.SystemTTS;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.Rotate3DAnimationUtil;

@SuppressLint("CheckResult")
public class CheckTicketFragment extends DialogFragment {

    @BindView(R.id.layout_check)
    FrameLayout mLayoutCheck;
    @BindView(R.id.layout_uncheck)
    View mLayoutUnCheck;
    @BindView(R.id.layout_qr_check)
    View mLayoutQRCheck;
    @BindView(R.id.layout_reservation_check)
    View mLayoutReservationCheck;
    @BindView(R.id.tv_show_time_szt)
    TextView tvShowTimeSZT;
    @BindView(R.id.tv_reservation_passenger_num)
    TextView tvReservationPassengerNum;
    @BindView(R.id.tv_reservation_code)
    TextView tvReservationCode;


    @BindView(R.id.layout_face_pay_check)
    View mLayoutFacePay;
    @BindView(R.id.tv_face_passenger_num)
    TextView mTvFacePassenger;
    @BindView(R.id.ivFaceAnim)
    ImageView mFaceAnim;
    /**
     * Infinite sliding animation created by starAnimation for the reservation code; it stays null
     * for every other check type.
     */
    private ObjectAnimator mAnimator;


    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.uncheck_close)
    View mUnCheckCloseTV;

    @BindView(R.id.code_clode)
    View mCodeCloseTV;

    @BindView(R.id.tv_verify_code)
    TextView mCodeView;

    @BindView(R.id.tv_show_time)
    TextView tvShowTime;

    @BindView(R.id.check_breakfast_codely)
    View mBreakFastCodeLy;
    @BindView(R.id.check_breakfast_uncodely)
    View mBreakFastUnCodeLy;


    @BindView(R.id.tv_passenger_num)
    TextView mPassengerNumView;

    @BindView(R.id.tv_uncheckable_desc)
    TextView mUnCheckDescView;

    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_breakfast_code)
    TextView mBreakFastCode;
    @BindView(R.id.breakfast_top_ly)
    View mBreakFastLableLy;
    @BindView(R.id.check_close)
    View mCheckCloseTV;
    @BindView(R.id.layout_check_breakfast)
    View mLayoutCheckBreakFast;
    @BindView(R.id.breakfast_ly)
    RelativeLayout mBreakfastLy;
    @BindView(R.id.code_left_lable)
    TextView mLeftLableView;
    @BindView(R.id.code_right_lable)
    TextView mRightLableView;

    @BindView(R.id.layout_check_nobrakfast)
    RelativeLayout mLayoutCheckNoBreakFast;
    @BindView(R.id.layout_check_ly)
    RelativeLayout mLayoutCheckLy;

    @BindView(R.id.breakfast_animat)
    LottieAnimationView mBreakfastLottView;

    /**
     * Chooses the Lottie file and the label text after each flip of the breakfast card. The
     * breakfast click listener sets it, and the animation end listener reads it.
     */
    private int currentselect = 1;  // 1 早餐  2 乘车码

    private int type;  // 0 未到验票时间  1 验证码  2 预约验票  3 二维码  4 刷脸
    private Unbinder unbinder;
    private ShuttleTicket mTicket;
    protected final LifecycleProvider<Lifecycle.Event> mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    /**
     * Guards CheckBreakFast so the meal order completion is sent at most once per successful
     * request.
     */
    private boolean isHasCheck;
    private Rotate3DAnimationUtil mRotate3DAnimationUtil;


    /**
     * Set to null in onDestroy. The delayed runnable in starAnimation checks for that null, so no
     * animator is created after the fragment is destroyed.
     */
    Handler mHandler = new Handler();
    /**
     * Ticks once a second only while type is 1 or 2, updating the matching time view. For any
     * other type it does not repost itself, so the loop ends.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            if (type == 1) {
                tvShowTime.setText(TimeUtil.getFormatTimeMDHm(System.currentTimeMillis()));
                mHandler.postDelayed(this, 1000);
            } else if (type == 2) {
                tvShowTimeSZT.setText(TimeUtil.getFormatTimeMDHm(System.currentTimeMillis()));
                mHandler.postDelayed(this, 1000);
            }
        }
    };


    /**
     * The type travels as a boxed Integer and is read back with getInt in onViewCreated,
     * defaulting to 0 (the not-yet-checkable panel) when absent.
     */
    public static CheckTicketFragment newInstance(ShuttleTicket data, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putSerializable("search_type", type);
        CheckTicketFragment fragment = new CheckTicketFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
        // Obtains the speech helper at creation. onDestroyView calls destroy on it, after the
        // check panels have used it to speak.
        SystemTTS.getInstance(getActivity());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // The translucent status flag lets the window extend under the status bar. Together with
        // the full screen height set in onStart, the dialog covers the whole display.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_fragment_shuttle_check, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(r);
            mHandler = null;
        }
        stopAnimation();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
        SystemTTS.getInstance(getActivity()).destroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {

                // Uses the raw display height. A zero result falls back to MATCH_PARENT, so the
                // window is never given a height of zero.
                int height = getScreenHeight(getActivity());
                height = height == 0 ? WindowManager.LayoutParams.MATCH_PARENT : height;
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the back key, so the dialog closes only through the close views or
                    // a tap on the main layout.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * When the activity is null, the metrics stay at their default and the width returned is 0.
     */
    private static int getScreenWith(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (activity != null)
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int result = 0;
        // Looks up the platform's status bar dimension by name. If the resource is not found, the
        // identifier is 0 and the method returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTicket = (ShuttleTicket) getArguments().getSerializable("data");
        type = getArguments().getInt("search_type", 0);
        mUnCheckCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mCodeCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mCheckCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Returns before the check panel and breakfast card are set up, because every later step
        // reads fields of the ticket.
        if (mTicket == null) {
            Toost.show("获取车票信息失败");
            dismiss();
            return;
        }

        mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the outer layout closes the dialog. The state-loss variant lets this run
                // even after the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });

        initCheckTicketType();

        mRotate3DAnimationUtil = new Rotate3DAnimationUtil();
        // The flip can end off the main thread, so the panel swap is posted to the UI thread. The
        // label text decides which side stays visible: containing 已订早餐 shows the breakfast panel,
        // otherwise the no-breakfast panel.
        mRotate3DAnimationUtil.setLisen(new Rotate3DAnimationUtil.AnimationEndLisen() {
            @Override
            public void onAnimationEndLisenning() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("onAnimationEnd", "-----  " + mLeftLableView.getText().toString());
                        if (mLeftLableView.getText().toString().contains("已订早餐")) {
                            mLayoutCheckNoBreakFast.setVisibility(View.GONE);
                            mLayoutCheckBreakFast.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutCheckBreakFast.setVisibility(View.GONE);
                            mLayoutCheckNoBreakFast.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        isHasCheck = false;


        //获取取餐码相关
        if (!mTicket.isBreakfast) {
            mBreakFastLableLy.setVisibility(View.GONE);
        } else {
            if (type == 0) {
                mBreakFastUnCodeLy.setVisibility(View.VISIBLE);
                mBreakFastCodeLy.setVisibility(View.GONE);
            } else {
                mBreakFastUnCodeLy.setVisibility(View.GONE);
                mBreakFastCodeLy.setVisibility(View.VISIBLE);
            }
            mBreakFastCode.setText(mTicket.getCode);
            /** 设置可显示早餐部分 */
            mBreakFastLableLy.setVisibility(View.VISIBLE);

            // On a tap, the current label picks the direction. 已订早餐 means switching to the
            // boarding code (currentselect 2, second Lottie file); any other label switches back
            // (currentselect 1). The card is hidden while the 3D flip and the Lottie animation
            // run.
            mBreakfastLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mLeftLableView.getText().toString().contains("已订早餐")) {
                        mLayoutCheckNoBreakFast.setVisibility(View.VISIBLE);
                        mLayoutCheckBreakFast.setVisibility(View.GONE);
                        currentselect = 2;
                        mBreakfastLottView.setAnimation("checkshop_annima_json2.json");
                    } else {
                        mLayoutCheckBreakFast.setVisibility(View.VISIBLE);
                        mLayoutCheckNoBreakFast.setVisibility(View.VISIBLE);
                        mBreakfastLottView.setAnimation("checkshop_annima_json.json");
                        currentselect = 1;
                    }

                    mBreakfastLy.setVisibility(View.GONE);
                    mRotate3DAnimationUtil.startAnimation(mLayoutCheckLy, mLayoutCheckNoBreakFast, mLayoutCheckBreakFast);
                    mBreakfastLottView.setVisibility(View.VISIBLE);
                    mBreakfastLottView.playAnimation();
                }
            });
            // When the Lottie animation finishes, the card reappears and its labels are swapped to
            // describe the other side. Example: after tapping while the label read 已订早餐,
            // currentselect is 2, so the labels become 乘车码/查看乘车码, and CheckBreakFast runs if a
            // pickup code exists.
            mBreakfastLottView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mBreakfastLy.setVisibility(View.VISIBLE);
                    if (currentselect == 2) {
                        mLeftLableView.setText("乘车码");
                        mRightLableView.setText("查看乘车码");
                        if (!TextUtils.isEmpty(mTicket.getCode)) {
                            CheckBreakFast();
                        }
                    } else {
                        mLeftLableView.setText("已订早餐");
                        mRightLableView.setText("查看取餐码");
                    }
                }
            });
        }

    }

    private void initCheckTicketType() {
        // Maps the type argument to one panel. A value outside 0 to 4 matches no case, so no panel
        // method is called.
        switch (type) {
            case 0:
                unAnbleCheckTicket();
                break;
            case 1:
                commonCheckTicket();
                break;
            case 2:
                szCheckTicket();
                break;
            case 3:
                scanCodeCheckTicket();

                break;
            case 4:
                faceCheckTicket();
                break;
        }
    }


    private void scanCodeCheckTicket() {
        mLayoutCheck.setVisibility(View.GONE);
        mLayoutFacePay.setVisibility(View.GONE);
        mLayoutUnCheck.setVisibility(View.GONE);
        mLayoutReservationCheck.setVisibility(View.GONE);
        mLayoutQRCheck.setVisibility(View.VISIBLE);
        // An empty listener still makes the layout clickable, so taps on the code panel are
        // consumed instead of passing to an enclosing view.
        mLayoutQRCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        RequestOptions requestOptions = new RequestOptions().centerCrop();
        // Loads through the application context, so the request is not tied to this fragment's
        // lifecycle.
        Glide.with(App.Instance()).asBitmap().load(mTicket.qrcodeUrl).apply(requestOptions).into(ivQrCode);
    }

    private void commonCheckTicket() {
        mLayoutCheck.setVisibility(View.VISIBLE);
        mLayoutReservationCheck.setVisibility(View.GONE);
        mLayoutUnCheck.setVisibility(View.GONE);
        mLayoutQRCheck.setVisibility(View.GONE);
        mLayoutFacePay.setVisibility(View.GONE);
        //显示验证码
        mCodeView.setText(mTicket.verifyCode);
        tvShowTime.setText(TimeUtil.getFormatTimeMDHm(System.currentTimeMillis()));
        // Starts the one-second clock loop in r; type is 1 here, so r keeps rescheduling itself
        // until onDestroy removes it.
        mHandler.postDelayed(r, 1000);
        SpannableString ss = new SpannableString(mTicket.passengerNum + "人");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(50, true);//设置字体大小 true表示单位是sp
        // The 50 sp span covers only the digits of the count. For 3 passengers the text is "3人"
        // and the span runs from 0 to 1, so only "3" is enlarged.
        ss.setSpan(ass, 0, String.valueOf(mTicket.passengerNum).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPassengerNumView.setText(ss);

        // Puts a comma after every character of the code so the speech engine reads it one
        // character at a time. Code "4821" becomes "4,8,2,1,".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < mTicket.verifyCode.length(); i++) {
            b.append(mTicket.verifyCode.charAt(i));
            b.append(",");
        }

        SystemTTS.getInstance(getActivity()).SpeakText(mTicket.passengerNum + " 人乘坐 ," + b.toString());

    }

    /**
     * 刷脸乘车
     */
    private void faceCheckTicket() {
        mLayoutCheck.setVisibility(View.GONE);
        mLayoutFacePay.setVisibility(View.VISIBLE);
        mLayoutUnCheck.setVisibility(View.GONE);
        mLayoutReservationCheck.setVisibility(View.GONE);
        mLayoutQRCheck.setVisibility(View.GONE);
        mTvFacePassenger.setText(mTicket.passengerNum + "");
        RequestOptions requestOptions = new RequestOptions().centerCrop();
        // Loads the face animation resource as a GIF so that it plays in the image view.
        Glide.with(App.Instance()).asGif().load(R.drawable.icon_face_check).apply(requestOptions).into(mFaceAnim);
    }

    private void starAnimation(View view) {
        // Waits one second before measuring, which gives the view time to be laid out so that
        // getWidth reflects its real width.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHandler == null) {
                    return;
                }
                int temp;
                // The travel is half the free horizontal space minus a 24 dp margin. On a 1080 px
                // screen with a 400 px view at density 3, this gives 340 - 72 = 268. The view then
                // moves 0, -268, 0, 268, 0 over 3 s, repeating forever. If the margin exceeds the
                // free space, a fixed 12 px is used.
                temp = (getScreenWith(getActivity()) - view.getWidth()) / 2 - DimensionUtils.dip2px(App.Instance(), 24);
                if (temp < 0) {
                    temp = 12;
                }
                mAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -temp, 0, temp, 0);
                mAnimator.setDuration(3 * 1000);
                mAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mAnimator.setRepeatMode(ValueAnimator.RESTART);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.start();
            }
        }, 1000);


    }

    private void stopAnimation() {
        if (mAnimator != null) {
            // Cancelling stops the infinite repeat. Clearing the field lets a later call do
            // nothing.
            mAnimator.cancel();
            mAnimator.clone();
            mAnimator = null;
        }
    }

    private void szCheckTicket() {
        mLayoutCheck.setVisibility(View.GONE);
        mLayoutUnCheck.setVisibility(View.GONE);
        mLayoutQRCheck.setVisibility(View.GONE);
        mLayoutFacePay.setVisibility(View.GONE);
        mLayoutReservationCheck.setVisibility(View.VISIBLE);
        // Shows the full date and time at first. After one second, r replaces it with the
        // month-day-hour-minute format and keeps refreshing it.
        tvShowTimeSZT.setText(TimeUtil.getTimeYYYYMMddHHmmss(System.currentTimeMillis()));

        mHandler.postDelayed(r, 1000);
        tvReservationPassengerNum.setText(String.valueOf(mTicket.passengerNum));
        tvReservationCode.setText(mTicket.verifyCode);
        SystemTTS.getInstance(getActivity()).SpeakText(mTicket.passengerNum + "人乘坐 ," + "线下支付");
        // Only the reservation panel animates its code.
        starAnimation(tvReservationCode);
    }

    private void unAnbleCheckTicket() {
        mLayoutCheck.setVisibility(View.GONE);
        mLayoutReservationCheck.setVisibility(View.GONE);
        mLayoutQRCheck.setVisibility(View.GONE);
        mLayoutFacePay.setVisibility(View.GONE);
        mLayoutUnCheck.setVisibility(View.VISIBLE);
        SpannableString ss = new SpannableString("验票信息将在发车前15分钟生成");
        // The red span covers characters 9 to 12 of the message, which is the text "15分钟".
        ss.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.new_red)), 9, 9 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUnCheckDescView.setText(ss);
    }


    /**
     * 提交早餐订单完成，只提交一次
     */
    private void CheckBreakFast() {
        // The flag is set before the request and cleared again on error, so a failed request is
        // retried on the next flip. The result is ignored.
        if (isHasCheck)
            return;
        isHasCheck = true;
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // bindUntilEvent ends the subscription at ON_DESTROY, so neither callback runs after the
        // fragment is destroyed.
        ShuttleApi.getShopApi().complete(mTicket.goodsOrderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        isHasCheck = false;
                    }
                });
    }


}
