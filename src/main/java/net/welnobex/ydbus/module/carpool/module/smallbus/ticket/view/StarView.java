package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars in a row for the ride rating; a tap on the n-th star chooses n and tells the listener.
 */
public class StarView extends LinearLayout {
    private static final int COUNT = 5;
    private int mCurrentChoose;
    private boolean mIsClick = true;
    private OnStarItemClickListener mStarItemClickListener;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < COUNT; i++) {
            final int rating = i + 1;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(30);
            star.setPadding(12, 0, 12, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mIsClick) {
                        return;
                    }
                    setCurrentChoose(rating);
                    if (mStarItemClickListener != null) {
                        mStarItemClickListener.onItemClick(v, rating);
                    }
                }
            });
            addView(star);
        }
        setCurrentChoose(0);
    }

    public void setCurrentChoose(int rating) {
        mCurrentChoose = rating;
        for (int i = 0; i < COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Color.parseColor("#FFB400") : Color.parseColor("#D3D3D3"));
        }
    }

    public void setIsClick(boolean isClick) {
        mIsClick = isClick;
    }

    public void setmStarItemClickListener(OnStarItemClickListener listener) {
        mStarItemClickListener = listener;
    }

    public interface OnStarItemClickListener {
        void onItemClick(View view, int rating);
    }
}
