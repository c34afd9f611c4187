/*
 * Two-option toggle built from two text views, with the left option selected at start. A click on
 * the option that is not selected moves the selected state to it and reports the new side to the
 * listener. A click on the already selected option is ignored. The remaining methods style the two
 * options or set their text; setTypeText and setLineStateCount both overwrite the same labels.
 */
package net.welnobex.ydbus.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class TypeSwitcher extends LinearLayout implements View.OnClickListener {

    /**
     * Tracks which side is selected, so that repeated taps on the same side fire no callback.
     */
    private boolean currentIsLeftType;

    public interface OnSwitcherChangeListener {
        void onSwitcherChange(boolean isLeftType);
    }

    private OnSwitcherChangeListener mListener;

    public void setOnSwitcherChangeListener(OnSwitcherChangeListener listener) {
        this.mListener = listener;
    }

    public TypeSwitcher(Context context) {
        this(context, null);
    }


    private TextView mTvLeftType;
    private TextView mTvRightType;

    public TypeSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_route_type_switcher, this);
        mTvLeftType = (TextView) findViewById(R.id.route_type_picker_tv_running);
        mTvRightType = (TextView) findViewById(R.id.route_type_picker_tv_planning);
        // The view's selected state drives any state-list background or text color set later
        // through setDrawable or setTextColor.
        mTvLeftType.setSelected(true);
        currentIsLeftType = true;
        mTvLeftType.setOnClickListener(this);
        mTvRightType.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == mTvLeftType) {
            // Returning early on the current side means the listener only hears real changes.
            if (currentIsLeftType) {
                return;
            }
            mTvLeftType.setSelected(true);
            mTvRightType.setSelected(false);
            currentIsLeftType = true;
            if (mListener != null) {
                // The listener is called only after both views and the flag are updated, so it
                // sees a consistent state.
                mListener.onSwitcherChange(true);
            }
        } else if (v == mTvRightType) {
            if (!currentIsLeftType) {
                return;
            }
            mTvLeftType.setSelected(false);
            mTvRightType.setSelected(true);
            currentIsLeftType = false;
            if (mListener != null) {
                mListener.onSwitcherChange(false);
            }
        }
    }

    public void setTypeText(String left, String right) {
        mTvLeftType.setText(left);
        mTvRightType.setText(right);
    }

    public void setDrawable(StateListDrawable leftDrawable, StateListDrawable rightDrawable) {
        mTvRightType.setBackgroundDrawable(rightDrawable);
        mTvLeftType.setBackgroundDrawable(leftDrawable);
    }

    public void setTextColor(ColorStateList colorStateList) {
        mTvRightType.setTextColor(colorStateList);
        mTvLeftType.setTextColor(colorStateList);
    }

    /**
     * The counts are formatted into string resources, which replaces any labels set by
     * setTypeText.
     */
    public void setLineStateCount(int runningCount, int planCount) {
        mTvLeftType.setText(getContext().getString(R.string.label_route_is_running_count, runningCount));
        mTvRightType.setText(getContext().getString(R.string.label_planning_route_count, planCount));
    }

}
