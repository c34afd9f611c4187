/*
 * Shows one message, or cycles through several, in a TextSwitcher that animates each change with
 * in and out animations. The constructor reads colour, size, bold and single-line style
 * attributes, and the switcher's view factory applies them to the TextViews it creates. startWiths
 * stores the list and either shows a single message statically or starts a repeating ValueAnimator
 * whose repeat callback advances mCount and sets the next message every 3000 ms. stopAnim resets
 * the index and cancels the animator. It runs before each restart, on detach, when the view is
 * hidden, and from onDestroy.
 */
package net.welnobex.ydbus.module.appoint.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

/**
 * @description: 一行跑马灯
 */
public class AutoVerticalScrollTextView extends RelativeLayout {

    /**
     * switcher
     */
    private TextSwitcher mMessageView;
    /**
     * 是否单行
     */
    private boolean autoSingleLine;

    /**
     * Text size in pixels: getDimension returns px, and the default converts 15 sp with the
     * display metrics.
     */
    private float autoSize;

    /**
     * 文字颜色，默认0xFF854120
     */
    private int autoColor;

    /**
     * Applied through the paint's fake-bold flag rather than a bold typeface.
     */
    private boolean autoBold;

    /**
     * Index of the next message to show. It is shared by startWithMore and its repeat listener and
     * is reset to 0 by stopAnim.
     */
    private int mCount=0;

    /**
     * Holds the same list object last passed to startWiths, which onVisibilityChanged uses to
     * restart the scrolling.
     */
    private List<String> mNews = new ArrayList<>(0);

    public AutoVerticalScrollTextView(Context context){
        this(context,null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        autoSingleLine = true;

        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollTextView);
        // Colour used when the style attribute is not set.
        autoColor = tArray.getColor(R.styleable.AutoScrollTextView_auto_scroll_color, 0xFF854120);
        autoSize = tArray.getDimension(R.styleable.AutoScrollTextView_auto_scroll_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
        autoBold = tArray.getBoolean(R.styleable.AutoScrollTextView_auto_scroll_bold, true);
        autoSingleLine = tArray.getBoolean(R.styleable.AutoScrollTextView_auto_scroll_single_line, true);

        LogUtils.d("AutoVerticalScrollTextView", "autoColor = " + autoColor + "  autoSize = " + autoSize + "  autoBold = " + autoBold + " autoSingleLine =  " + autoSingleLine);

        // The TypedArray is released only after all four attributes have been read into fields.
        tArray.recycle();
        initView(context);
    }

    /**
     * initView
     */
    private void initView(Context context) {

        inflate(context,R.layout.moudle_smallbus_layout_marquee,this);


        mMessageView = (TextSwitcher) findViewById(R.id.tv_news_message);

        //设置两个动画
        final Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        final Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        // Each setText on the switcher plays these animations as the old text leaves and the new
        // text enters.
        mMessageView.setInAnimation(inAnim);
        mMessageView.setOutAnimation(outAnim);

        //创建切换用的文字视图
        mMessageView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The switcher calls this factory when it creates its children, so the style
                // fields are read only at that time. Later colour or size changes must go through
                // setTextColor or setTextSize.
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoSize);
                textView.getPaint().setFakeBoldText(autoBold);
                textView.setTextColor(autoColor);
                if (autoSingleLine) {
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }

                // FrameLayout params are used because TextSwitcher is a FrameLayout subclass. The
                // text wraps its width, fills the height and is centred vertically.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(params);
                return textView;
            }
        });
    }


    public void onDestroy(){
        stopAnim();
        // clear() empties the list object last passed to startWiths. With it empty, a later
        // visibility restart returns early.
        mNews.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Scrolling restarts with the current messages only while this view and the changed one
        // are both VISIBLE; hidden (GONE or INVISIBLE), it stops and stays hidden.
        if (visibility!=View.VISIBLE||getVisibility()!=View.VISIBLE){
            stopAnim();
        }else {
            startWiths(mNews);
        }
    }

    public void setTextColor(int color) {
        if (mMessageView == null) {
            return;
        }
        // Recolours only the children that already exist; autoColor is left unchanged.
        for (int i = 0; i < mMessageView.getChildCount(); i++) {
            View child = mMessageView.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    public void setTextSize(float size) {
        if (mMessageView == null) {
            return;
        }
        // The size is applied in pixels, the same unit as autoSize.
        for (int i = 0; i < mMessageView.getChildCount(); i++) {
            View child = mMessageView.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }




    /**
     * 设置显示文案内容
     *
     * @param txt
     */
    public void setTexts(String txt) {
        // Sets text with the switch animation but leaves any running cycle in place. The next
        // repeat callback will replace this text.
        mMessageView.setText(txt);
    }

    /**
     * Non-null only while multiple messages are cycling; stopAnim cancels it and sets it back to
     * null.
     */
    private ValueAnimator animator;

    /**
     * 设置多条滚动消息<br />
     * 启动动画
     *
     * @param news
     */
    public void startWithMore(final List<String> news) {
        // Cancelling first keeps only one animator running, and it also resets mCount to 0 before
        // the increment below.
        stopAnim();
        mMessageView.setText(news.get(0));
        // The 0 to 100 values are never read; the animator only serves as a timer through its
        // repeat callbacks.
        animator = ValueAnimator.ofInt(0, 100);
        mCount++;
        LogUtils.d("onAnimationRepeat", mCount + "   ");
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator anim) {
                // Trace with three messages: news[0] is shown at start and mCount becomes 1. The
                // repeats then show news[1] (mCount 2), news[2] (mCount wraps to 0) and news[0]
                // again.
                int index = mCount;
                LogUtils.d("onAnimationRepeat", mCount + "  index = " + index + "   " + news.get(index));
                mMessageView.setText(news.get(index));
                mCount++;
                if (mCount >= news.size()) {
                    mCount=0;
                }
            }
        });
        // With infinite REVERSE repeats, each half-cycle of 3000 ms fires onAnimationRepeat, so
        // the message changes every 3 seconds.
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void startWiths(List<String> news) {
        // A null or empty list is ignored, leaving the visibility, mNews and any running cycle
        // unchanged.
        if (news == null || news.size() == 0) {
            return;
        }
        setVisibility(VISIBLE);
        mNews = news;
        // A single message is shown without cycling, after any previous cycle has been stopped.
        if (news.size() == 1) {
            stopAnim();
            mMessageView.setText(news.get(0));
        } else {
            startWithMore(news);
        }
    }


    /**
     * 停止动画
     */
    public void stopAnim() {
        // Resetting mCount here means the next startWithMore starts again from the first message.
        mCount = 0;
        LogUtils.d("onAnimationRepeat", mCount + " <<== mCount  ");
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
