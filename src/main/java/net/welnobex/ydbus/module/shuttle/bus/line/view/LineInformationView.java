/*
 * A message banner with an animated icon and a scrolling marquee of the message text. Tapping the
 * marquee or the "more" button opens the message URL when there is one. Otherwise the banner
 * expands to show the full text in a stretch layout 35 dp high. Tapping that layout collapses it
 * and brings the marquee back. The close button stops the icon animation and hides the whole
 * banner. setMessage must be called with a non-null message before the icon can animate.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mdroid.lib.core.utils.AndroidUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.utils.AnimationUtil;
import net.welnobex.ydbus.widget.MarqueeView;

public class LineInformationView extends FrameLayout {


    private Context mContext;
    private ImageView mCloseView;
    private ImageView mMessageView;
    private TextView mBtnMore;
    private MarqueeView mContentView;
    private TextView mCompleteContentView;

    private FrameLayout mStretchLayout;
    private ShuttleMessage mMessage;
    private AnimationDrawable mAnimationDrawable;

    public LineInformationView(Context context) {
        this(context, null);
    }

    public LineInformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Animates the stretch layout's height from 35 dp down to 0 over 200 ms, writing each frame's
     * value into its layout params. When the animation ends, the layout is hidden, the full text
     * view is hidden, and the marquee and "more" button come back.
     */
    private void disappear() {
        ValueAnimator animator = ValueAnimator.ofInt(AndroidUtils.dp2px(App.Instance(), 35.0F), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mStretchLayout.getLayoutParams();
                layoutParams.height = animatedValue;
                mStretchLayout.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mStretchLayout.setVisibility(View.GONE);
                mBtnMore.setVisibility(View.VISIBLE);
                mCompleteContentView.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);
            }
        });
        animator.setTarget(mStretchLayout);
        animator.setDuration(200L);
        animator.start();
    }

    private void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.moudle_shuttle_layout_emergency_message_shadow, this);
        mCloseView = (ImageView) findViewById(R.id.emergency_close);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawable is set only by setMessage, so a close tap before any message would
                // otherwise dereference null.
                if(mAnimationDrawable != null){
                    mAnimationDrawable.stop();
                }
                // The banner's current height is passed to AnimationUtil.disappear.
                AnimationUtil.disappear(LineInformationView.this , LineInformationView.this.getHeight());
            }
        });
        mMessageView = (ImageView) findViewById(R.id.message_image);
        mBtnMore = (TextView) findViewById(R.id.btn_more);
        mBtnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        mContentView = (MarqueeView) findViewById(R.id.emergency_content);
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });

        mCompleteContentView = (TextView) findViewById(R.id.tv_emergency_content_complete);
        mStretchLayout = (FrameLayout) findViewById(R.id.layout_stretch);

        mStretchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disappear();
            }
        });
    }

    private void show() {
        // A message with a non-empty url opens the web page and leaves the banner as it is. A null
        // message or an empty url expands the full text instead.
        if (mMessage != null && !TextUtils.isEmpty(mMessage.url)) {
            ShuttleUtil.goWeb(mContext, mMessage.url);
        } else {
            mBtnMore.setVisibility(View.GONE);
            mContentView.setVisibility(View.GONE);
            mCompleteContentView.setVisibility(View.VISIBLE);
            // Expands to the same 35 dp height that disappear starts from.
            AnimationUtil.show(mStretchLayout, AndroidUtils.dp2px(App.Instance(), 35.0F));
        }
    }

    public void setMessage(ShuttleMessage message) {
        mMessage = message;
        // The layout's message image must hold an AnimationDrawable, because the cast fails on any
        // other drawable.
        mAnimationDrawable = (AnimationDrawable) mMessageView.getDrawable();
        mAnimationDrawable.start();
        // The same content feeds the marquee and the full text view, so expanding shows exactly
        // the scrolling text.
        mContentView.setContent(message.content);
        mCompleteContentView.setText(message.content);
    }
}
