/*
 * Shows a bottom-sheet dialog listing a city's schools on a single wheel and reports the chosen
 * CitySchool to a listener. The constructor copies the given list, builds the dialog and its
 * links, and calls updateSchools. That method either shows an empty panel with the confirm button
 * hidden, or fills the wheel, preselects the current school and tracks selectedSchool through a
 * change listener. setSchools replaces the list and runs the same update, so the dialog can be
 * refilled after it is created. Two underlined links let the user switch city or contact customer
 * service.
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
import net.welnobex.ydbus.bean.shuttlebus.CitySchool;
import net.welnobex.ydbus.dialog.CustomerDialog;
import net.welnobex.ydbus.module.city.CitySelectedActivity;
import net.welnobex.ydbus.utils.SystemUtil;

public class SchoolSelectDialog {
    private final Dialog mBottomDialog;
    private Activity mContext;
    private WheelView mWheelView;
    private OnSchoolSelectListener mListener;
    /**
     * Private copy of the schools shown; it is filled only through the constructor and setSchools.
     */
    private List<CitySchool> mData = new ArrayList<>();
    /**
     * School reported on confirm; set by updateSchools and by the wheel listener.
     */
    private CitySchool selectedSchool;
    /**
     * School to preselect, matched against the list by id.
     */
    private CitySchool mCurrentSchool;
    private View mLayoutWheelView;
    private View mLayoutEmpty;
    private View mConfirmButton;

    public interface OnSchoolSelectListener {
        void onSchoolSelected(CitySchool school);
    }

    /**
     * Static nested class, so it keeps its own context. It highlights the row at the wheel's
     * current item and labels each row with the school name.
     */
    private static class SchoolWheelAdapter extends AbstractWheelTextAdapter {
        private Context mContext;
        private List<CitySchool> mSchools;
        private WheelView mWheelView;

        public SchoolWheelAdapter(Context context, List<CitySchool> schools, WheelView wheelView) {
            super(context, R.layout.module_shuttle_wheel_item, 0);
            this.mContext = context;
            this.mSchools = schools;
            this.mWheelView = wheelView;
            setItemTextResource(R.id.wheel_item_text);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView wv = (TextView) view.findViewById(R.id.wheel_item_text);
            if (wv != null) {
                boolean selected = index == mWheelView.getCurrentItem();
                if (selected) {
                    wv.setTextColor(mContext.getResources().getColor(R.color.gray_222222));
                    wv.setTextSize(18);
                    wv.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    wv.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                    wv.setTextSize(16);
                    wv.setTypeface(Typeface.DEFAULT);
                }
                wv.setGravity(Gravity.CENTER);
                wv.setPadding(0, AndroidUtils.dp2px(mContext, 10), 0, AndroidUtils.dp2px(mContext, 10));
            }
            return view;
        }

        @Override
        public CharSequence getItemText(int index) {
            // Out-of-range indices yield an empty label rather than throwing.
            if (index >= 0 && index < mSchools.size()) {
                return mSchools.get(index).name;
            }
            return "";
        }

        @Override
        public int getItemsCount() {
            return mSchools.size();
        }
    }

    public SchoolSelectDialog(Activity context, List<CitySchool> schoolList, CitySchool currentSchool) {
        this.mContext = context;
        this.mCurrentSchool = currentSchool;
        // mData is cleared and refilled so the wheel works on its own list; a null schoolList
        // leaves it empty, which leads to the empty state.
        this.mData.clear();
        if (schoolList != null) {
            this.mData.addAll(schoolList);
        }
        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_school_selelct, null);
        mBottomDialog.setContentView(contentView);
        // The content view is widened to the full display width so the dialog spans the screen
        // along the bottom edge.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);
        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        mLayoutWheelView = contentView.findViewById(R.id.layout_wheel_view);
        mLayoutEmpty = contentView.findViewById(R.id.layout_empty);
        mConfirmButton = contentView.findViewById(R.id.confirm);

        TextView tvSwitchCity = (TextView) contentView.findViewById(R.id.tv_switch_city);
        TextView tvContactService = (TextView) contentView.findViewById(R.id.tv_contact_service);
        setUnderline(tvSwitchCity);
        setUnderline(tvContactService);

        // Opens the city selection screen; this dialog is not dismissed here.
        tvSwitchCity.setOnClickListener(v -> {
            CitySelectedActivity.launch(mContext);
        });

        tvContactService.setOnClickListener(v -> {
            // Opens a customer-service dialog whose click action places a call to the service
            // number through SystemUtil.
            new CustomerDialog(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtil.callService(mContext, "4000000000");
                }
            });
        });

        mWheelView = (WheelView) contentView.findViewById(R.id.wheel_view1);

        // Must run after mWheelView and the layout views are looked up, since it toggles their
        // visibility and fills the wheel.
        updateSchools();

        contentView.findViewById(R.id.pick_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomDialog.dismiss();
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then reports. selectedSchool is set in the same branch of
                // updateSchools that shows this button, so the button is only visible once a
                // school has been chosen.
                mBottomDialog.dismiss();
                if (mListener != null) {
                    mListener.onSchoolSelected(selectedSchool);
                }
            }
        });
    }

    /**
     * Wraps the view's current text in an UnderlineSpan covering every character, so the text must
     * already be set, here from the layout.
     */
    private void setUnderline(TextView undline) {
        SpannableString data = new SpannableString(undline.getText());
        UnderlineSpan underlineSpan = new UnderlineSpan();
        data.setSpan(underlineSpan, 0, data.length(), 0);
        undline.setText(data);
    }

    /**
     * Used for an empty list: hides the wheel and the confirm button and shows the empty panel.
     * The null checks skip any view the layout does not provide.
     */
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
        // An empty list takes the empty-state branch; the wheel, adapter and selection are only
        // set up when at least one school exists.
        if (mData.isEmpty()) {
            showEmptyState();
        } else {
            showWheelView();
            SchoolWheelAdapter adapter = new SchoolWheelAdapter(mContext, mData, mWheelView);
            mWheelView.setViewAdapter(adapter);
            mWheelView.setDrawShadows(false);
            mWheelView.setCyclic(false);

            // Example: if mCurrentSchool has the id of the third school, selectedIndex becomes 2.
            // With no current school, or no id match, the first school is chosen.
            int selectedIndex = 0;
            if (mCurrentSchool != null) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).id == mCurrentSchool.id) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            mWheelView.setCurrentItem(selectedIndex);
            selectedSchool = mData.get(selectedIndex);

            // On each move the selection follows newValue, and the adapter is rebuilt so the
            // highlighted style moves to the new row.
            mWheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selectedSchool = mData.get(newValue);
                    SchoolWheelAdapter wheelAdapter = new SchoolWheelAdapter(mContext, mData, mWheelView);
                    mWheelView.setViewAdapter(wheelAdapter);
                    mWheelView.setCurrentItem(newValue);
                }
            });
        }
    }

    public void setListener(OnSchoolSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces all schools and reruns updateSchools; mCurrentSchool is kept, so the same school is
     * reselected if it appears in the new list.
     */
    public void setSchools(List<CitySchool> schools) {
        mData.clear();
        if (schools != null) {
            mData.addAll(schools);
        }
        updateSchools();
    }

    public void show() {
        mBottomDialog.show();
    }
}
