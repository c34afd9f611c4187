/*
 * A single-choice date picker over a set of yyyy-MM-dd strings: days in the set are enabled, other
 * days are grayed out, and at most one day view is marked selected at a time. setData fills the
 * shared mDatas map with each string as both key and value. findDataByDate formats a cell's
 * Calendar the same way to look it up. Each SingleSelectDateHolder builds a framed day label whose
 * colors and blue circle follow its enabled and selected states. The selection is tracked as a
 * view, and setSelectDate and getSelectDate translate it through each view's tag.
 */
package net.welnobex.ydbus.widget.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.DimensionUtils;

public class SingleSelectDateView extends SelectDateView<String> {

    public SingleSelectDateView(Context context) {
        super(context);
    }

    public SingleSelectDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The day view currently marked selected, or null before any selection; selectChild keeps this
     * field and the views' selected flags in step.
     */
    private View currentSelectView;

    /**
     * Clears the previous view's flag before setting the new one, so only one day shows as
     * selected; re-selecting the same view leaves it selected, and a null view leaves the
     * selection unchanged.
     */
    private void selectChild(View view) {
        if (view == null)
            return;
        if (currentSelectView != null) {
            currentSelectView.setSelected(false);
        }
        view.setSelected(true);
        currentSelectView = view;
    }

    public void setSelectDate(String date) {
        // Looks up the day view whose tag equals date; if none matches, findViewWithTag returns
        // null and the current selection stays.
        selectChild(findViewWithTag(date));
    }

    public String getSelectDate() {
        // Returns null if nothing has been selected yet.
        if (currentSelectView == null)
            return null;
        // The tag is read back as a String, the same form that setSelectDate searches for.
        String date = (String) currentSelectView.getTag();
        return date;
    }

    @Override
    protected String findDataByDate(Calendar date) {
        // Uses the same yyyy-MM-dd pattern as the strings passed to setData; with any other form,
        // no day would match and every day would be disabled.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String key = sdf.format(date.getTime());
        if (mDatas.containsKey(key))
            return mDatas.get(key);
        return null;
    }

    @Override
    public SelectDateView<String>.DateViewHolder getViewHolder(int resId, Object o) {
        return  new SingleSelectDateHolder(getContext(), (Calendar) o);
    }

    @Override
    public void onItemViewClick(View view) {
        selectChild(view);
    }

    @Override
    public void setData(List<String> datas) {
        mDatas.clear();
        for (int i = 0; i < datas.size(); i++) {
            String key = datas.get(i);
            // Each string is its own key, so duplicates collapse into one entry.
            mDatas.put(key, key);
        }
        invalidate();
    }

    class SingleSelectDateHolder extends SelectDateView<String>.DateViewHolder {
        public SingleSelectDateHolder(Context context, Calendar date) {
            super(context, date);
        }

        @Override
        public View getView() {
            FrameLayout layout = new FrameLayout(mContext);

            TextView textView = new TextView(mContext);
            // Colors follow these state sets: enabled and selected gives white text over the blue
            // circle, enabled but unselected gives black, and disabled gives gray.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_selected},
                    new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected},
                    new int[]{-android.R.attr.state_enabled, -android.R.attr.state_selected},
            };
            int[] color = new int[]{
                    mContext.getResources().getColor(R.color.white),
                    mContext.getResources().getColor(R.color.new_text_primary_black),
                    mContext.getResources().getColor(R.color.new_divider_gray)
            };
            textView.setGravity(Gravity.CENTER);
            ColorStateList colorStateList = new ColorStateList(states, color);
            textView.setTextColor(colorStateList);

            StateListDrawable stateListDrawable = new StateListDrawable();
            // The background switches to the blue circle only while selected and to an empty
            // ColorDrawable otherwise.
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(R.drawable.circle_blue));
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, new ColorDrawable());
            textView.setBackgroundDrawable(stateListDrawable);

            // A fixed 24 dip square centered in the frame keeps the circle round whatever the cell
            // size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    DimensionUtils.dip2px(mContext, 24.0f), DimensionUtils.dip2px(mContext, 24.0f));
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            // The label mirrors its frame's state, so setSelected and setEnabled on the outer view
            // drive both its text color and its background.
            textView.setDuplicateParentStateEnabled(true);
            layout.addView(textView);
            mView = layout;
            return layout;
        }

        @Override
        public void bindData(String data) {
            // The label is the frame's only child, added in getView, so getView must run before
            // bindData.
            TextView view = (TextView) ((FrameLayout) mView).getChildAt(0);
            // Formats a two-digit day, so the 7th shows as 07.
            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            view.setText(sdf.format(mDate.getTime()));
            // Null data means the date was not among the strings given to setData.
            if (data == null)
                mView.setEnabled(false);
            else
                mView.setEnabled(true);
        }
    }
}
