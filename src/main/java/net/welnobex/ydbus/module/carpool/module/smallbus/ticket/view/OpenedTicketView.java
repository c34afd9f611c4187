/*
 * Shows a ticket's validate code and slides it left and right across the view without end.
 * setValidateCodeView sets the text, then measures it to build a new animator, replacing any
 * running one. The animator is cancelled and dropped when the view, or an ancestor, becomes GONE,
 * and a new one is only made by the next setValidateCodeView call.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.utils.DimensionUtils;

public class OpenedTicketView extends FrameLayout {
    /**
     * Assigned in initView by findViewById, and also by the binding class if that is used.
     */
    @BindView(R.id.tv_validate_code)
    TextView mValidateCodeView;
    private ObjectAnimator mAnimator;

    public OpenedTicketView(@NonNull Context context) {
       this(context,null);
    }

    public OpenedTicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OpenedTicketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
       inflate(context, R.layout.module_smallbus_layout_view_oepned_ticket,this);
        mValidateCodeView = (TextView) findViewById(R.id.tv_validate_code);
    }

    /**
     * Amplitude is half the room left beside the text: with a 1080 px screen, 45 dp at density 3
     * (135 px) and text 300 px wide, (1080-135-300)/2 = 322, so the text moves 0, -322, 0, 322, 0
     * over 3000 ms, then starts again.
     */
    private void starAnimation(){
       stopAnimation();

        //计算文案长度
        mValidateCodeView.measure(0,0);
        // measure(0,0) uses UNSPECIFIED specs, so this is the text's natural width, not its
        // laid-out width.
        int strLength = mValidateCodeView.getMeasuredWidth();
        //容器长度减去距离padding
        int dp = DimensionUtils.dip2px(App.Instance(),45);
        // If the text is wider than the screen minus the padding, this value goes negative and the
        // swing runs the other way.
        int translationWidth = (DimensionUtils.getScreenWidth()-dp-strLength)/2;
        mAnimator = ObjectAnimator.ofFloat(mValidateCodeView, "translationX", 0, -translationWidth, 0,translationWidth,0);
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(Animation.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == GONE){
            stopAnimation();
        }
    }

    /**
     * The ticket must be non-null; each call restarts the animation with a width measured for the
     * new code.
     */
    public void setValidateCodeView(Ticket line) {
        mValidateCodeView.setText(line.code);
        starAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == GONE){
            stopAnimation();
        }
    }

    /**
     * Cancels the animator and nulls the field, so a later start builds a fresh one.
     */
    public void stopAnimation() {
        Animator animator = mAnimator;
        if(animator != null){
            animator.cancel();
            mAnimator = null;
        }
    }

}
