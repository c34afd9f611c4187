/*
 * Shows the waiting-for-carpool state: how many people or orders have joined, how many are still
 * needed, the total, and a cycling dots text. A cancel button hands the current condition to the
 * presenter. setView fills the three counters in the order demand, carpooled, total, and the
 * CarpoolOrder overload also starts the dots animation. The animation stops when the view is
 * detached or made GONE. init(activity, presenter, condition) must run before setView and before
 * any click, because setDemandCount reads mCondition.carpoolMode and cancel uses the presenter.
 */
package net.welnobex.ydbus.module.carpool.module.airport.carpooling.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolOrder;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolOrderStatus;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.CarpoolingActivity;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.CarpoolingCondition;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.CarpoolingContract;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

/**
 * 拼车中
 */

public class CarpoolingView extends FrameLayout implements View.OnClickListener {
    private TextView mCarpoolingDemandView;//... / 还差n人
    private TextView mCarpoolingCarpooledView;// n人
    private TextView mCarpoolingDescView;//拼车流
    private TextView mCarpoolingTotalView;//n人
    private TextView mCarpoolingFlagView;//正在为您安排车辆
    /**
     * Counter block that switchView shows for mode 0 and hides for every other mode.
     */
    private View mCarpoolPersonOrderLayout;

    private RelativeLayout mBtnCancel;//取消拼车
    private CarpoolingActivity mActivity;
    private CarpoolingContract.ICarpoolingPresenter mPresenter;
    private CarpoolingCondition mCondition;

    private Context mContext;
    /**
     * Index of the next dots text; it cycles 0..3, advancing on each animator repeat.
     */
    private int mCount;
    /**
     * The running dots animator, or null when stopped. startAnim and stopAnim keep at most one
     * alive.
     */
    private ValueAnimator mAnimator;

    public CarpoolingView(@NonNull Context context) {
        this(context, null);
    }

    public CarpoolingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarpoolingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(CarpoolingActivity activity, CarpoolingContract.ICarpoolingPresenter presenter, CarpoolingCondition condition) {
        mCondition = condition;
        mActivity = activity;
        mPresenter = presenter;
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.module_airport_view_carpooling_bus, this);

        mBtnCancel = (RelativeLayout) this.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);

        mCarpoolingDescView = (TextView) this.findViewById(R.id.tv_carpooling_desc);
        mCarpoolingDemandView = (TextView) this.findViewById(R.id.tv_carpooling_demand);
        mCarpoolingCarpooledView = (TextView) this.findViewById(R.id.tv_carpooling_carpooled);
        mCarpoolingTotalView = (TextView) this.findViewById(R.id.tv_carpooling_total);

        mCarpoolingFlagView = this.findViewById(R.id.tv_carpooling_flag);
        mCarpoolPersonOrderLayout = this.findViewById(R.id.carpool_person_order_layout);
    }

    @Override
    public void onClick(View v) {
        // Shows the progress dialog, then asks the presenter to cancel with the shared condition.
        // mActivity and mPresenter come from init(activity, presenter, condition).
        if (v.getId() == R.id.btn_cancel) {
            mActivity.showProcessDialog();
            mPresenter.cancel(mCondition);
        }
    }



    /**
     * The animated int values are never read; the animator only serves as a 300 ms repeating
     * clock. Each repeat sets the text for the current mCount and then advances it, so the text
     * cycles "", ".", "..", "..." once every 1.2 s. Calling stopAnim first stops a second setView
     * from leaving an older animator running.
     */
    private void startAnim() {
        stopAnim();
        mCount = 0;
        mAnimator = ValueAnimator.ofInt(0, 100);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {

                if (mCount == 0) {
                    mCarpoolingDescView.setText("");
                }

                if (mCount == 1) {
                    mCarpoolingDescView.setText(".");
                }

                if (mCount == 2) {
                    mCarpoolingDescView.setText("..");
                }

                if (mCount == 3) {
                    mCarpoolingDescView.setText("...");
                }

                mCount++;
                if (mCount >= 4) {
                    mCount = 0;
                }
            }
        });
        mAnimator.setDuration(300);
        // With infinite repeats the animation ends only through cancel in stopAnim.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.start();
    }

    private void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops the dots, and INVISIBLE leaves them running. Becoming visible again does
        // not restart them; only setView(CarpoolOrder) does.
        if (visibility == GONE) {
            stopAnim();
        }
    }

    /**
     * Builds the joined-count text: type 1 shows people ("3人"), type 2 shows orders ("2单"), and
     * any other type shows both. In the mixed case a zero side redirects once: orderNum 0 with
     * count > 0 becomes type 1, and count <= 0 with orderNum > 0 becomes type 2. The recursive
     * call then ends in the type 1 or type 2 branch. If both are zero it still shows "0人 0单".
     */
    public void setCarpooledCount(int count, int carpoolType, int orderNum) {
        StringBuilder buffer = new StringBuilder();
        if (carpoolType == 1) {//单乘客
            buffer.append(count + "人");
        } else if (carpoolType == 2) {//多乘客多订单
            buffer.append(orderNum + "单");
        } else {//多乘客单订单
            //如果没有订单,可能type传的不是3
            if (orderNum == 0 && count > 0) {
                carpoolType = 1;
            }
            if (count <= 0 && orderNum > 0) {
                carpoolType = 2;
            }
            if (carpoolType == 1 || carpoolType == 2) {
                setCarpooledCount(count, carpoolType, orderNum);
                return;
            }

            buffer.append(count + "人 " + orderNum + "单");
        }

        // Each number is enlarged to 21dip and coloured. Example: count 3 and orderNum 2 give "3人
        // 2单"; the spans cover 0..1 for "3" and 3..4 for "2", where 3 is the length of "3人 ".
        SpannableString spannableString = new SpannableString(buffer.toString());
        if (carpoolType == 1) {//单乘客
            spannableString.setSpan(new AbsoluteSizeSpan(21, true), 0, String.valueOf(count).length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal)), 0,
                    String.valueOf(count).length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (carpoolType == 2) {//多乘客多订单
            spannableString.setSpan(new AbsoluteSizeSpan(21, true), 0, String.valueOf(orderNum).length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal)), 0,
                    String.valueOf(orderNum).length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {//多乘客单订单
            spannableString.setSpan(new AbsoluteSizeSpan(21, true), 0, String.valueOf(count).length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal)), 0,
                    String.valueOf(count).length(), SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new AbsoluteSizeSpan(21, true), (count + "人 ").length(),
                    (count + "人 " + orderNum).length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal)), (count + "人 ").length(),
                    (count + "人 " + orderNum).length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mCarpoolingCarpooledView.setText(spannableString);
    }

    public void setDemandCount(int lackNum, int carpoolType, int lackOrderNum) {

        // Mode 1 shows a fixed no-vehicle message and returns before the counts are read, leaving
        // the flag text untouched.
        if (mCondition.carpoolMode == 1) {
            mCarpoolingDemandView.setText("暂无可用车辆，请稍后");
            return;
        }

        //剩余0人 0单
        if (lackNum == 0 && lackOrderNum == 0) {
            mCarpoolingDemandView.setText("预拼车成功，暂无可用车辆，请稍候");
            // This branch overwrites the flag text that switchView set.
            mCarpoolingFlagView.setText("正在为您安排车辆");
        } else {
            // Every message starts with the two-character "还差", which is why each number span
            // starts at index 2.
            StringBuilder buffer = new StringBuilder();
            buffer.append("还差");
            // Types 1 and 2 are used as given; only type 3 and unknown types fall back through the
            // zero checks.
            if (carpoolType == 1) {//单乘客
                buffer.append(lackNum + "人拼组成功，请耐心等待");
            } else if (carpoolType == 2) {//多乘客多订单
                buffer.append(lackOrderNum + "单拼组成功，请耐心等待");
            } else if (carpoolType == 3) {//多乘客单订单
                //如果没有订单,可能type传的不是3
                if (lackNum <= 0 && lackOrderNum >= 0) {
                    carpoolType = 2;
                }
                if (lackOrderNum <= 0 && lackNum > 0) {
                    carpoolType = 1;
                }
                if (carpoolType == 1 || carpoolType == 2) {
                    setDemandCount(lackNum, carpoolType, lackOrderNum);
                    return;
                }

                buffer.append(lackNum + "人或" + lackOrderNum + "单拼组成功，请耐心等待");
            } else {
                // Unknown types use the same fallback but join the two counts with "、" instead of
                // "或".
                if (lackNum <= 0 && lackOrderNum >= 0) {
                    carpoolType = 2;
                }
                if (lackOrderNum <= 0 && lackNum > 0) {
                    carpoolType = 1;
                }
                if (carpoolType == 1 || carpoolType == 2) {
                    setDemandCount(lackNum, carpoolType, lackOrderNum);
                    return;
                }
                buffer.append(lackNum + "人、" + lackOrderNum + "单拼组成功，请耐心等待");
            }
            SpannableString spannableString = new SpannableString(buffer.toString());
            if (carpoolType == 1) {//单乘客
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal)), 2,
                        String.valueOf(lackNum).length() + 2, SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (carpoolType == 2) {//多乘客多订单
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal)), 2,
                        String.valueOf(lackOrderNum).length() + 2, SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (carpoolType == 3) {//多乘客单订单
                // Example: lackNum 2 and lackOrderNum 1 give "还差2人或1单…"; the spans cover 2..3 and
                // 5..6, where 5 is the length of "还差2人或".
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal)), 2,
                        String.valueOf(lackNum).length() + 2, SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal)),
                        ("还差" + lackNum + "人或").length(), ("还差" + lackNum + "人或" + lackOrderNum).length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {//其他模式
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal)), 2,
                        String.valueOf(lackNum).length() + 2, SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal)),
                        ("还差" + lackNum + "人、").length(), ("还差" + lackNum + "人、" + lackOrderNum).length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mCarpoolingDemandView.setText(spannableString);
        }
    }



    /**
     * Shows "n人" with the digits of totalNum enlarged to 21dip and coloured; carpoolType does not
     * change the output.
     */
    public void setTotalCount(int totalNum, int carpoolType) {
        SpannableString spannableString = new SpannableString(totalNum + "人");
        spannableString.setSpan(new AbsoluteSizeSpan(21, true), 0, String.valueOf(totalNum).length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal)), 0, String.valueOf(totalNum).length(),
                SPAN_EXCLUSIVE_EXCLUSIVE);
        mCarpoolingTotalView.setText(spannableString);
    }

    /**
     * Updates the three counters without starting or stopping the dots animation.
     */
    public void setView(CarpoolOrderStatus carpoolOrderStatus) {
        setDemandCount(carpoolOrderStatus.lackNum, carpoolOrderStatus.type, carpoolOrderStatus.lackOrderNum);
        setCarpooledCount(carpoolOrderStatus.hasNum, carpoolOrderStatus.type, carpoolOrderStatus.hasOrderNum);
        setTotalCount(carpoolOrderStatus.totalNum, carpoolOrderStatus.type);
    }

    /**
     * Performs the same counter update as the status overload, then restarts the dots animation
     * through startAnim.
     */
    public void setView(CarpoolOrder carpoolOrder) {
        setDemandCount(carpoolOrder.lackNum, carpoolOrder.type, carpoolOrder.lackOrderNum);
        setCarpooledCount(carpoolOrder.hasNum, carpoolOrder.type, carpoolOrder.hasOrderNum);
        setTotalCount(carpoolOrder.totalNum, carpoolOrder.type);
        startAnim();//显示加载效果
    }

    /**
     * Mode 0 shows the counter layout and any other mode hides it. setDemandCount can later
     * replace the flag text set here when both lack counts are zero.
     */
    public void switchView(int carpoolMode) {
        if (carpoolMode == 0) {
            mCarpoolPersonOrderLayout.setVisibility(VISIBLE);
            mCarpoolingFlagView.setText("正在为您努力拼车");
        } else {//如果是随机派单,隐藏显示"还差%d人或%d单拼组成功，请耐心等待"
            mCarpoolPersonOrderLayout.setVisibility(GONE);
            mCarpoolingFlagView.setText("正在为您努力匹配车辆");
        }
    }
}
