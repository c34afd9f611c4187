/*
 * Draws one line of text in a custom View and scrolls it leftward. A background thread moves
 * xLocation by speed pixels every 10ms and posts an invalidate. setContent adds a space gap to the
 * text, measures it, builds the drawn string and starts the thread. On each draw, the repeat mode
 * appends another copy, jumps back to the right edge or stops the roll, and then the string is
 * drawn at xLocation. Text whose raw width fits the measured width is drawn still at the left
 * edge; detaching stops the thread, and reattaching resumes it if it was rolling.
 */
package net.welnobex.ydbus.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * description:通用跑马灯控件
 * <p>功能简介：
 * <li>可以设置跑马灯的播放的文字，距离，大小和样式，以及播放的方式。
 * <li>可以设置跑马灯播放的速度
 * <li>可以设置跑马灯是否支持点击开始或者停止播放
 * <p>内容宽度不超过控件宽度时直接静态绘制，不滚动。
 */
public class MarqueeView extends View implements Runnable {
    //连续无限重复播放字符串
    public static final int REPET_CONTINUOUS = 2;
    //间隔重复播放字符串
    public static final int REPET_INTERVAL = 1;
    //只播放一次字符串
    public static final int REPET_ONCETIME = 0;


    //待播放的字符串
    private String string;
    //播放内容的移动速率
    private float speed = 1.0F;
    //文字颜色
    private int textColor = Color.parseColor("#eb6124");
    //文字大小
    private float textSize = 12;
    //一个空格的宽度是多少像素
    private float oneBlack_width;
    //播放字符串之间的距离（像素）
    private int textdistance;
    //播放字符串之间的距离（dp）
    private int textDistance1 = 50;
    //用来入力文字降低频繁创建空格字符串而生成的空格字符串
    private String black_count = "";
    //重复播放模式
    private int repetType = REPET_CONTINUOUS;
    //播放开始的位置在控件宽度的百分比
    private float startLocationDistance = 1;
    //获取爱控件中文字的实际高度
    private float textHeight;
    //一段播放内容（含间距）的宽度
    private int contentWidth;
    //画笔
    private TextPaint paint;
    /**
     * Reused by getContentWidth so that measuring does not allocate a new Rect on every call.
     */
    private Rect rect;
    //是否支持点击开始或停止播放
    private boolean isClickStop = false;
    //记录添加新的文字的时候，是否重置控件所要出现的位置
    private boolean isResetLocation = true;
    /**
     * The worker running run(); continueRoll replaces it, and stopRoll interrupts and clears it.
     */
    private Thread thread;
    //x坐标的位置
    private float xLocation = 0;
    /**
     * Loop condition of run(); continueRoll sets it and stopRoll clears it.
     */
    private boolean isRoll = false;
    //离开窗口时是否正在播放
    private boolean rollOnAttach = false;
    /**
     * In continuous mode, the number of extra copies onDraw has appended since setContent last
     * reset it to 0.
     */
    private int repetCount = 0;
    //新的画板开启记录
    private boolean resetInit = true;

    //文字数据
    private String content = "";
    /**
     * The text as passed to setContent, before the gap is appended; onDraw measures it to decide
     * whether to scroll at all.
     */
    private String mText;
    /**
     * A separate bounds object used only by the fit check in onDraw.
     */
    private Rect mRect = new Rect();

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint is created after attributes and before anything measures text, because
        // getContentWidth and setTextDistance both read it.
        initattrs(attrs);
        initpaint();
        initClick();
    }

    private void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles rolling only when isClickStop is true, and it defaults to false.
                if (isClickStopped(MarqueeView.this)) {
                    if (isRolling(MarqueeView.this)) {
                        stopRoll();
                    } else {
                        continueRoll();
                    }
                }
            }
        });
    }


    /**
     * 获取空格的宽度
     */
    private float getBlacktWidth() {
        // Measures one space as the difference between two strings that differ only by that space;
        // for example, 30px for "en en" and 26px for "enen" gives 4px.
        return getContentWidth("en en") - getContentWidth("enen");
    }

    private float getContentHeight() {
        // 获取正文的高度的一半
        Paint.FontMetrics fms = paint.getFontMetrics();
        // Half of the font's top-to-bottom extent; onDraw adds half of this to the vertical centre
        // to place the baseline.
        return Math.abs(fms.bottom - fms.top) / 2;
    }

    /**
     * 获取字符串的宽度
     */
    private float getContentWidth(String string) {
        //如果播放的字符串为空，宽度默认为0
        if (ValidateUtils.isEmptyText(string))
            return 0;
        if (rect == null) {
            rect = new Rect();
        }

        paint.getTextBounds(string, 0, string.length(), rect);
        // Every non-empty measurement also refreshes textHeight, which onDraw uses for the
        // baseline.
        textHeight = getContentHeight();
        return rect.width();
    }

    @SuppressLint("RestrictedApi")
    private void initattrs(AttributeSet attrs) {
    }


    private void initpaint() {
        //获取大致的文字宽度 以备后续
        rect = new Rect();

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        // textSize is treated as dp, so the default 12 becomes 24px at density 2.
        paint.setTextSize(dp2px(textSize));
    }

    public void appendContent(String newString) {
    }

    public void continueRoll() {
        // A fresh thread starts only when not already rolling, and any leftover thread is
        // interrupted first, so one worker moves xLocation.
        if (isRoll == false) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            isRoll = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * 将dp转换成对应的px。
     *
     * @param dp 长度单位dp值
     * @return dp值对应的px值。
     */
    public int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 11dp at density 1.5 is 16.5, and adding 0.5 then truncating
        // gives 17.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mText)) {
            paint.getTextBounds(mText, 0, mText.length(), mRect);
            // When the unpadded text fits, it is drawn at x 0 and the scrolling code is skipped;
            // the thread may still run, so each invalidate redraws the same static text.
            if (mRect.width() <= getMeasuredWidth()) {
                canvas.drawText(mText, 0, getHeight() / 2.0f + textHeight / 2.0f, paint);
                return;
            }
        }

        // The first draw after construction or setRepetType recomputes the gap, which rebuilds the
        // string through setContent. It then restarts from a clamped fraction of the width, so the
        // default 1 starts at the right edge.
        if (resetInit) {
            setTextDistance(textDistance1);//重置文字的的距离
            //限制在0到1之间
            if (startLocationDistance < 0)
                startLocationDistance = 0;
            else if (startLocationDistance > 1)
                startLocationDistance = 1;
            xLocation = getWidth() * startLocationDistance;
            resetInit = false;
        }
        switch (repetType) {
            case REPET_CONTINUOUS:
                if (xLocation < 0) {
                    // Counts whole copies already scrolled past the left edge and appends a copy
                    // whenever that count reaches repetCount. With contentWidth 200 and xLocation
                    // -450 the count is 2, so if repetCount is 2 a copy is added and repetCount
                    // becomes 3.
                    int i = (int) (-xLocation / contentWidth);
                    if (i >= repetCount) {
                        repetCount++;
                        string += content;
                    }
                }
                break;
            case REPET_INTERVAL:
                // Once the whole content has left the left edge, it restarts at the right edge, so
                // the view is briefly empty while the text comes back in.
                if (contentWidth <= -xLocation) {
                    xLocation = getWidth();
                }
                break;
            case REPET_ONCETIME:
                // Stops after the content has fully left; xLocation stays put, so nothing shows
                // until the position is reset.
                if (contentWidth < -xLocation) {
                    stopRoll();
                }
                break;
            default:
                // Any unknown mode value behaves like single play.
                if (contentWidth < -xLocation) {
                    stopRoll();
                }
                break;
        }
        // string stays null until the first non-empty setContent.
        if (string != null)
            canvas.drawText(string, xLocation, getHeight() / 2.0f + textHeight / 2.0f, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if the view was rolling at detach; the flag is cleared so it is used once.
        if (rollOnAttach) {
            rollOnAttach = false;
            continueRoll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The rolling state must be captured before stopRoll clears isRoll.
        rollOnAttach = isRoll;
        stopRoll();
        super.onDetachedFromWindow();
    }


    @Override
    public void run() {
        // Each pass sleeps about 10ms and moves the text left by speed pixels, so speed 1 is
        // roughly 100px per second. The loop ends when isRoll is cleared, the content is empty or
        // the thread is interrupted.
        while (isRoll && !TextUtils.isEmpty(content)) {
            try {
                Thread.sleep(10);
                xLocation -= speed;
                postInvalidate();
            } catch (InterruptedException e) {
                // stopRoll interrupts the sleep, so the loop ends at once; the interrupt flag is
                // restored before leaving.
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    public void setContent(List<String> contents) {
        // Recomputing the gap also calls setContent with the previous content before the new list
        // replaces it.
        setTextDistance(textDistance1); //添加新的字符串的时候，也就强制设置字符串之间的一次距离


        String content = "";
        if (contents != null && contents.size() != 0) {

            // Each item is followed by the gap, so ["A","B"] with a three-space gap becomes "A   B
            // ". A null or empty list gives "", which setContent ignores.
            for (int i = 0; i < contents.size(); i++)
                content += contents.get(i) + black_count;
        }
        setContent(content);

    }

    private void setClickStop(boolean b) {
        this.isClickStop = b;
    }

    /**
     * 设置播放类型
     */
    private void setContinueble(int isContinuable) {
        this.repetType = isContinuable;
    }

    private void setResetLocation(boolean isReset) {
        this.isResetLocation = isReset;
    }

    public void setContent(String content) {
        // Empty text is ignored, and the previous content keeps playing.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        mText = content;
        // With the default true, every new content restarts from the configured start position.
        if (isResetLocation) {
            xLocation = getWidth() * startLocationDistance;
        }
        // Ensures each copy ends in the gap, so repeated copies stay apart.
        if (!content.endsWith(black_count))
            content += black_count;
        this.content = content;
        if (repetType == REPET_CONTINUOUS) {
            contentWidth = (int) (getContentWidth(content) + textdistance);
            repetCount = 0;
            // Enough copies to cover the width with spare: width 1080 and contentWidth 400 give wh
            // 4, and the inclusive loop builds 5 copies.
            int wh = getWidth() / contentWidth + 2;
            this.string = "";
            for (int i = 0; i <= wh; i++) {
                this.string += this.content;
            }
        } else {
            // When the position is kept, single-play content that has already scrolled out returns
            // to the start; this check uses the previous contentWidth because it runs before the
            // recompute.
            if (xLocation < 0) {
                if (repetType == REPET_ONCETIME) {
                    if (-xLocation > contentWidth) {
                        xLocation = getWidth() * startLocationDistance;
                    }
                }
            }
            contentWidth = (int) (getContentWidth(this.content));
            this.string = content;
        }
        // Setting content always starts rolling if it is not already running.
        if (!isRoll)
            continueRoll();
    }

    /**
     * 用于判断是否可以被点击
     */
    static boolean isClickStopped(MarqueeView marqueeView) {
        return marqueeView.isClickStop;
    }

    /**
     * 判定是否正在播放
     */
    static boolean isRolling(MarqueeView marqueeView) {
        return marqueeView.isRoll;
    }

    public void setRepetType(int repetType) {

        this.repetType = repetType;
        // Forces the next onDraw to redo the spacing and start position for the new mode.
        resetInit = true;
        setContent(content);//重新播放
    }


    public void setTextColor(final int color) {
        // Zero is ignored, leaving the previous colour.
        if (color != 0) {
            this.textColor = color;
            paint.setColor(getResources().getColor(color));
        }
    }

    public void setTextDistance(int textdistance) {
        // Turns a dp gap into a whole number of spaces, at least 1, and the inclusive loop adds
        // one more space to the gap string. With 8px spaces and 50dp at density 2 (100px), this
        // gives 12 spaces, textdistance 96 and a 13-space gap.
        oneBlack_width = getBlacktWidth();
        float dpxf = dp2px(textdistance);
        int blackCount = (int) (dpxf / oneBlack_width);
        if (blackCount == 0)
            blackCount = 1;
        this.textdistance = (int) (oneBlack_width * blackCount);


        black_count = "";
        for (int i = 0; i <= blackCount; i++) {
            black_count += " ";
        }
        // Re-applies the current content with the new gap; empty content makes this do nothing.
        setContent(content);
    }

    public void setTextSize(float textSize) {
        if (textSize > 0) {
            // The value is in dp like the default. Only contentWidth is recomputed afterwards; the
            // gap and the drawn string keep their old measurements until setContent runs again.
            this.textSize = textSize;
            paint.setTextSize(dp2px(textSize));
            //重置字符串距离下一组字符串的宽度
            contentWidth = (int) (getContentWidth(content) + textdistance);
        }
    }

    public void setTextSpeed(float speed) {
        // Pixels subtracted from xLocation on each 10ms tick of run().
        this.speed = speed;
    }

    public void stopRoll() {
        // Clearing the flag ends the loop, and the interrupt wakes the thread from sleep; a later
        // continueRoll starts a new thread.
        isRoll = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

}
