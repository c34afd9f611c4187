/*
 * Builds a full-width bottom dialog that lets the user pick one string from a list on a wheel and
 * passes the chosen string to a listener on confirm. The constructor copies the starting list into
 * mData, inflates the layout and calls updateSchools. updateSchools either shows the empty layout
 * or puts a SchoolWheelAdapter over mData and preselects an entry. The wheel's change listener
 * keeps selectedSchool matched to the wheel, and the confirm button dismisses the dialog and
 * reports selectedSchool. setSchools swaps the list and runs updateSchools again, and show must be
 * called to display the dialog.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;

public class ClassSelectDialog {

    /**
     * The dialog's own copy of the entries. It is cleared and refilled, never replaced, so any
     * adapter holding this same list sees the new contents.
     */
    private List<String> mData = new ArrayList<>();
    private WheelView mWheelView;
    private final Dialog mBottomDialog;
    private OnClassSelectListener mListener;
    private Activity mContext;
    /**
     * The entry under the wheel's current item. It is set by updateSchools and by the change
     * listener, and it is sent to the listener on confirm.
     */
    private String selectedSchool;
    /**
     * The entry to preselect, matched against mData with equals. Null or empty means the first
     * entry.
     */
    private String mCurrentSchool;
    private View mLayoutWheelView, mLayoutEmpty, mConfirmButton;

    public interface OnClassSelectListener {
        void onClassSelected(String selectedClass);
    }

    public ClassSelectDialog(Activity context, List<String> schools, String schoolName) {
        mContext = context;
        mCurrentSchool = schoolName;
        mData.clear();
        // A null list is treated as empty, so updateSchools then shows the empty layout.
        if (schools != null) {
            mData.addAll(schools);
        }
        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_class_selelct, null);
        mBottomDialog.setContentView(view);
        // Widens the inflated view to the screen width in pixels, using the params setContentView
        // gave it, so the bottom-anchored dialog spans the screen.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mLayoutWheelView = view.findViewById(R.id.layout_wheel_view);
        mLayoutEmpty =view.findViewById(R.id.layout_empty);
        mConfirmButton = view.findViewById(R.id.confirm);
        mWheelView = (WheelView) view.findViewById(R.id.wheel_view1);
        // The views above must be looked up before this call, because it toggles their visibility
        // and sets up the wheel.
        updateSchools();
        view.findViewById(R.id.pick_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports. Only the confirm button reports a choice;
                // pick_close just dismisses.
                mBottomDialog.dismiss();
                if (mListener != null) {
                    mListener.onClassSelected(selectedSchool);
                }
            }
        });
    }

    private void setUnderline(TextView textView) {
        SpannableString spannableString = new SpannableString(textView.getText());
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
        textView.setText(spannableString);
    }

    private void showEmptyState() {
        if (mLayoutWheelView != null) {
            mLayoutWheelView.setVisibility(View.GONE);
        }
        if (mLayoutEmpty != null) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
        if (mConfirmButton != null) {
            mConfirmButton.setVisibility(View.GONE);
        }
    }

    private void showWheelView() {
        if (mLayoutWheelView != null) {
            mLayoutWheelView.setVisibility(View.VISIBLE);
        }
        if (mLayoutEmpty != null) {
            mLayoutEmpty.setVisibility(View.GONE);
        }
        if (mConfirmButton != null) {
            mConfirmButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateSchools() {
        // With no entries, the wheel and the confirm button are hidden, so nothing can be
        // confirmed.
        if (mData.isEmpty()) {
            showEmptyState();
        } else {
            showWheelView();
            SchoolWheelAdapter adapterSchool = new SchoolWheelAdapter(mContext, mData, mWheelView);
            mWheelView.setViewAdapter(adapterSchool);
            mWheelView.setDrawShadows(false);
            mWheelView.setCyclic(false);

            // Finds the first entry equal to mCurrentSchool and falls back to 0. For example, with
            // entries A, B, C and current B, the loop stops at i = 1, so the wheel starts on B and
            // selectedSchool is B.
            int selectedIndex = 0;
            if (mCurrentSchool != null && !mCurrentSchool.isEmpty()) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).equals(mCurrentSchool)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            mWheelView.setCurrentItem(selectedIndex);
            // Set here as well as in the listener, because confirming without moving the wheel
            // must still report the preselected entry.
            selectedSchool = mData.get(selectedIndex);

            OnWheelChangedListener listener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // A fresh adapter is set and the item is put back to newValue. The rows are
                    // then rebuilt, and getItem styles them against the new current item.
                    selectedSchool = mData.get(newValue);
                    SchoolWheelAdapter adapterSchool = new SchoolWheelAdapter(mContext, mData, mWheelView);
                    mWheelView.setViewAdapter(adapterSchool);
                    mWheelView.setCurrentItem(newValue);
                }
            };
            mWheelView.addChangingListener(listener);
        }
    }

    public void setListener(OnClassSelectListener listener) {
        mListener = listener;
    }

    /**
     * Swaps the entries in place and rebuilds the views. The preselected entry is still decided by
     * the school name given to the constructor.
     */
    public void setSchools(List<String> schools) {
        mData.clear();
        if (schools != null) {
            mData.addAll(schools);
        }
        updateSchools();
    }

    public void show() {
        mBottomDialog.show();
    }

    /**
     * Draws each entry in the wheel item layout and styles it by whether it sits at the wheel's
     * current item. It reads the list it was given directly, not a copy.
     */
    private static class SchoolWheelAdapter extends AbstractWheelTextAdapter {
        private List<String> mSchools;
        private Context mContext;
        private WheelView mWheelView;

        public SchoolWheelAdapter(Context context, List<String> schools, WheelView wheelView) {
            super(context, R.layout.module_shuttle_wheel_item, 0);
            mContext = context;
            mSchools = schools;
            mWheelView = wheelView;
            setItemTextResource(R.id.wheel_item_text);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            convertView = super.getItem(index, convertView, parent);
            TextView textView = (TextView) convertView.findViewById(R.id.wheel_item_text);
            if (textView != null) {
                // The selected row is dark, bold and 18 sp. Other rows are gray, regular and 16
                // sp. All rows are centered, with 10 dp of padding above and below.
                boolean isSelected = index == mWheelView.getCurrentItem();
                if (isSelected) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray_222222));
                    textView.setTextSize(18);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                    textView.setTextSize(16);
                    textView.setTypeface(Typeface.DEFAULT);
                }
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0, AndroidUtils.dp2px(mContext, 10), 0, AndroidUtils.dp2px(mContext, 10));
            }
            return convertView;
        }

        @Override
        public CharSequence getItemText(int index) {
            // An out-of-range index gives an empty string instead of throwing.
            if (index >= 0 && index < mSchools.size()) {
                return mSchools.get(index);
            }
            return "";
        }

        @Override
        public int getItemsCount() {
            return mSchools.size();
        }
    }
}
