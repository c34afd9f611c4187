/*
 * A slider, 28 dp tall, whose button follows a horizontal drag. The button is clamped to the range
 * 0 to mMaxTransX, the whole view fades as it moves, and onUnlock fires once the drag passes 90
 * percent of that range. onLayout recomputes mMaxTransX from the measured widths, so drags use the
 * latest layout. hasUnlock latches after the first unlock, so later moves do not fire again, and
 * only resetButton clears it. While mCanSlide is false, the button does not move, but touch down
 * still calls onSlideStart.
 */
package net.welnobex.ydbus.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.DimensionUtils;

public class SlideToUnlock extends RelativeLayout {
    Context mContext;
    private ImageView mIvSlideButton;
    public interface OnUnlockListener{
        void onSlideStart();
        void onUnlock();
    };
    private int mMaxTransX;
    private OnUnlockListener mOnUnlockListener;
    private boolean mCanSlide=true;
    private AnimationDrawable mAnim;

    public SlideToUnlock(Context context) {
        super(context);
        init(context);
    }

    public SlideToUnlock(Context context,AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private boolean hasVibrator = false;
    private void init(Context context){
        mContext = context;
        inflate(context, R.layout.view_ticket_slide_unlock,this);
        this.mIvSlideButton = (ImageView) findViewById(R.id.ticket_slide_unlock_button);
        // Assumes the background of the animation view is an AnimationDrawable, which
        // startUnlockAnimation later starts.
        mAnim = (AnimationDrawable) ((ImageView)findViewById(R.id.ticket_slide_unlock_anim)).getBackground();

        mIvSlideButton.setOnTouchListener(new View.OnTouchListener() {

            // The raw screen X at touch down. Movement is measured from this point, so the result
            // does not depend on where the view sits.
            private float mDownRawX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // onSlideStart fires before the mCanSlide check, so a frozen slider still
                        // reports it. Returning false afterwards drops the rest of the gesture.
                        if(mOnUnlockListener!=null){
                            mOnUnlockListener.onSlideStart();
                        }
                        if(!mCanSlide){
                            return false;
                        }
                        this.mDownRawX = event.getRawX();
                        // Stops parent views from taking over the move events mid-drag. The
                        // up/cancel branch releases this again.
                        SlideToUnlock.this.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(!mCanSlide){
                            return false;
                        }
                        //下面开始按钮的滑动事件
                        float trans = event.getRawX() - this.mDownRawX;
                        // Example with mMaxTransX 400: a finger moved 450 px right gives 400, and
                        // a finger moved 30 px left gives 0.
                        trans = trans < 0 ? 0 : trans;
                        trans = trans > mMaxTransX ? mMaxTransX : trans;

                        mIvSlideButton.setTranslationX(trans);
                        int totalLength = SlideToUnlock.this.getMeasuredWidth() - mIvSlideButton.getMeasuredWidth();
                        // Example with a view width of 500 and a button width of 100: totalLength
                        // is 400, so trans 200 gives alpha 0.4. At trans 0 the alpha is 0.9, so
                        // the first move drops it from 1.0.
                        setAlpha(0.9f-(trans / totalLength));
                        // With mMaxTransX 400, trans must exceed 360 to unlock. The hasUnlock
                        // latch fires the listener and vibration at most once until resetButton.
                        if(trans>mMaxTransX*0.9){
                            if(!hasUnlock){
                                if(mOnUnlockListener!=null){
                                    mOnUnlockListener.onUnlock();
                                }
                                if(!hasVibrator){
                                    vibrate();
                                }
                                hasUnlock = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if(!mCanSlide){
                            return false;
                        }
                        // Clearing hasVibrator lets a later gesture vibrate again, but only after
                        // resetButton has also cleared hasUnlock.
                        hasVibrator = false;
                        SlideToUnlock.this.requestDisallowInterceptTouchEvent(false);
                        //如果当前没有解锁，归位
                        if(!hasUnlock){
                            // An unlocked button is left at its dragged position with its faded
                            // alpha.
                            mIvSlideButton.setTranslationX(0);
                            setAlpha(1.0f);
                        }
                        break;
                }
                return true;
            }
        });
    }

    private boolean isDownInButton(float x,float y){
        int[] position = new int[2];
        mIvSlideButton.getLocationOnScreen(position);
        int width = mIvSlideButton.getMeasuredWidth();
        int height = mIvSlideButton.getMeasuredHeight();
        if(x>position[0]&&x<(position[0]+width)){
            if(y>position[1]&&y<(position[1]+height)){
                return true;
            }
        }
        return false;
    }

    private boolean hasUnlock = false;
    private void vibrate(){
        hasVibrator = true;
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 50 ms, and only on devices that report a vibrator.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(50);
        }
    }
    public boolean isUnlock(){
        return hasUnlock;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int buttonWidth = mIvSlideButton.getMeasuredWidth();
        // Example: a width of 500, a button of 100 and padding of 20 on each side give 360.
        this.mMaxTransX = this.getMeasuredWidth() - buttonWidth - this.getPaddingLeft() - this.getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from super's measure pass, but the height is forced to 28 dp whatever
        // the parent asked for. The children were measured against the original spec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DimensionUtils.dip2px(mContext, 28), MeasureSpec.EXACTLY);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * The only place hasUnlock returns to false. It also restores the button position and full
     * opacity.
     */
    public void resetButton(){
        setAlpha(1.0f);
        mIvSlideButton.setTranslationX(0);
        hasUnlock = false;
        hasVibrator = false;
    }

    /**
     * False makes touches return false, so the button stops moving. Its current position and
     * unlock state are left unchanged.
     */
    public void setCanSlide(boolean slidable){
        mCanSlide = slidable;
    }
    public void setOnUnlockListener(OnUnlockListener onUnlockListener){
        mOnUnlockListener = onUnlockListener;
    }

    public void startUnlockAnimation() {
        mAnim.start();
    }
}
