package net.welnobex.ydbus.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds styled text piece by piece: each setter styles the piece appended last, and create()
 * returns the whole text.
 */
public class SpanUtils {

    private static final int UNSET = 0x12000000;

    private final Context mContext;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private CharSequence mText;
    private int mForegroundColor;
    private int mBackgroundColor;
    private int mFontSize;
    private boolean mBold;
    private boolean mStrikethrough;
    private boolean mUnderline;
    private ClickableSpan mClickSpan;

    public SpanUtils(Context context) {
        mContext = context;
        reset();
    }

    public SpanUtils append(CharSequence text) {
        applyLast();
        mText = text;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        mForegroundColor = color;
        return this;
    }

    public SpanUtils setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    /**
     * size in px.
     */
    public SpanUtils setFontSize(int size) {
        return setFontSize(size, false);
    }

    /**
     * size in sp when isSp, else in px.
     */
    public SpanUtils setFontSize(int size, boolean isSp) {
        mFontSize = isSp ? DimensionUtils.sp2px(mContext, size) : size;
        return this;
    }

    public SpanUtils setBold() {
        mBold = true;
        return this;
    }

    public SpanUtils setStrikethrough() {
        mStrikethrough = true;
        return this;
    }

    public SpanUtils setUnderline() {
        mUnderline = true;
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        mClickSpan = clickSpan;
        return this;
    }

    /**
     * Drops all text appended so far, to build a new text with this builder.
     */
    public SpanUtils clear() {
        mBuilder.clear();
        reset();
        return this;
    }

    public SpannableStringBuilder create() {
        applyLast();
        return mBuilder;
    }

    private void applyLast() {
        if (mText == null) {
            return;
        }
        int start = mBuilder.length();
        mBuilder.append(mText);
        int end = mBuilder.length();
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (mForegroundColor != UNSET) {
            mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, flag);
        }
        if (mBackgroundColor != UNSET) {
            mBuilder.setSpan(new BackgroundColorSpan(mBackgroundColor), start, end, flag);
        }
        if (mFontSize > 0) {
            mBuilder.setSpan(new AbsoluteSizeSpan(mFontSize), start, end, flag);
        }
        if (mBold) {
            mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        }
        if (mStrikethrough) {
            mBuilder.setSpan(new StrikethroughSpan(), start, end, flag);
        }
        if (mUnderline) {
            mBuilder.setSpan(new UnderlineSpan(), start, end, flag);
        }
        if (mClickSpan != null) {
            mBuilder.setSpan(mClickSpan, start, end, flag);
        }
        reset();
    }

    private void reset() {
        mText = null;
        mForegroundColor = UNSET;
        mBackgroundColor = UNSET;
        mFontSize = -1;
        mBold = false;
        mStrikethrough = false;
        mUnderline = false;
        mClickSpan = null;
    }
}
