/*
 * Shows a bottom-sheet dialog with two linked wheels, one for school stage and one for the grades
 * within that stage, and reports the chosen grade name to a listener. The constructor builds the
 * dialog, preselects both wheels from the given grade name, and keeps the selectedGrade field in
 * step through two change listeners. Both wheel adapters style a row as bold and larger when its
 * index equals the wheel's current item, so the listeners reinstall adapters after each change to
 * restyle the rows. Call setListener before the user confirms; show only displays the dialog.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;

import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;

public class GradeSelectDialog {
    private final Dialog mBottomDialog;
    private Context mContext;
    private WheelView mWheelViewStage;
    private WheelView mWheelViewGrade;
    private OnGradeSelectListener mListener;

    // 学段列表
    private List<String> mStages = Arrays.asList("小学", "初中", "高中");
    
    // 按学段分组的年级列表
    private List<List<String>> mGradesByStage = Arrays.asList(
        Arrays.asList("一年级", "二年级", "三年级", "四年级", "五年级", "六年级"),
        Arrays.asList("初一（七年级）", "初二（八年级）", "初三（九年级）"),
        Arrays.asList("高一", "高二", "高三")
    );
    
    /**
     * Grade name handed to the listener on confirm; set in the constructor and again on each wheel
     * change, so it is never null once construction finishes.
     */
    private String selectedGrade;

    public interface OnGradeSelectListener {
        void onGradeSelected(String grade);
    }

    /**
     * Stage wheel adapter; it uses the outer dialog's mContext for colors and padding, and the
     * wheel passed in to decide which row is highlighted.
     */
    private class StageWheelAdapter extends AbstractWheelTextAdapter {
        private List<String> mStages;
        private WheelView mWheelView;

        public StageWheelAdapter(Context context, List<String> stages, WheelView wheelView) {
            super(context, R.layout.module_shuttle_wheel_item, 0);
            this.mStages = stages;
            this.mWheelView = wheelView;
            setItemTextResource(R.id.wheel_item_text);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView wv = (TextView) view.findViewById(R.id.wheel_item_text);
            if (wv != null) {
                // Styling is decided when the row view is built, so a row keeps its look until the
                // adapter is replaced and the rows are rebuilt.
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
                // 10 dp of top and bottom padding, converted to pixels for the current display
                // density.
                wv.setPadding(0, AndroidUtils.dp2px(mContext, 10), 0, AndroidUtils.dp2px(mContext, 10));
            }
            return view;
        }

        @Override
        public CharSequence getItemText(int index) {
            // Out-of-range indices yield an empty label rather than throwing.
            if (index >= 0 && index < mStages.size()) {
                return mStages.get(index);
            }
            return "";
        }

        @Override
        public int getItemsCount() {
            return mStages.size();
        }
    }

    /**
     * Same styling and bounds rules as StageWheelAdapter, applied to one stage's grade list.
     */
    private class GradeWheelAdapter extends AbstractWheelTextAdapter {
        private List<String> mGrades;
        private WheelView mWheelView;

        public GradeWheelAdapter(Context context, List<String> grades, WheelView wheelView) {
            super(context, R.layout.module_shuttle_wheel_item, 0);
            this.mGrades = grades;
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
            if (index >= 0 && index < mGrades.size()) {
                return mGrades.get(index);
            }
            return "";
        }

        @Override
        public int getItemsCount() {
            return mGrades.size();
        }
    }

    public GradeSelectDialog(Context context, String currentGrade) {
        mContext = context;
        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_gradle_selelct, null);
        mBottomDialog.setContentView(contentView);
        // The content view is widened to the full display width so the dialog spans the screen
        // along the bottom edge.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);
        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        mWheelViewStage = (WheelView) contentView.findViewById(R.id.wheel_view_stage);
        mWheelViewStage.setViewAdapter(new StageWheelAdapter(mContext, mStages, mWheelViewStage));
        mWheelViewStage.setDrawShadows(false);
        mWheelViewStage.setCyclic(false);
        
        mWheelViewGrade = (WheelView) contentView.findViewById(R.id.wheel_view_grade);
        // Starts on the first stage's grades; this adapter is replaced below once the initial
        // stage is known.
        mWheelViewGrade.setViewAdapter(new GradeWheelAdapter(mContext, mGradesByStage.get(0), mWheelViewGrade));
        mWheelViewGrade.setDrawShadows(false);
        mWheelViewGrade.setCyclic(false);
        
        // 初始化选中项
        int stageIndex = 0;
        int gradeIndex = 0;
        // Finds the stage and position of currentGrade by exact string match. Example: "高二" gives
        // stageIndex 2 and gradeIndex 1. A null, empty or unknown name leaves both at 0, selecting
        // 一年级.
        if (currentGrade != null && !currentGrade.isEmpty()) {
            for (int i = 0; i < mGradesByStage.size(); i++) {
                List<String> grades = mGradesByStage.get(i);
                for (int j = 0; j < grades.size(); j++) {
                    if (grades.get(j).equals(currentGrade)) {
                        stageIndex = i;
                        gradeIndex = j;
                        break;
                    }
                }
            }
        }
        // The stage is set first and the grade adapter is replaced before the grade index is set,
        // so gradeIndex refers to the matching stage's list.
        mWheelViewStage.setCurrentItem(stageIndex);
        mWheelViewGrade.setViewAdapter(new GradeWheelAdapter(mContext, mGradesByStage.get(stageIndex), mWheelViewGrade));
        mWheelViewGrade.setCurrentItem(gradeIndex);
        selectedGrade = mGradesByStage.get(stageIndex).get(gradeIndex);

        mWheelViewStage.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A new stage swaps in its grade list, jumps to that list's first grade and makes
                // it the selection; for example, moving to stage 1 selects 初一（七年级）.
                List<String> grades = mGradesByStage.get(newValue);
                WheelView wheelViewGrade = mWheelViewGrade;
                GradeWheelAdapter mGradeWheelAdapter = new GradeWheelAdapter(mContext, grades, wheelViewGrade);
                wheelViewGrade.setViewAdapter(mGradeWheelAdapter);
                wheelViewGrade.setCurrentItem(0);
                selectedGrade = grades.get(0);
                
                // 刷新学段选择器样式
                mWheelViewStage.setViewAdapter(new StageWheelAdapter(mContext, mStages, mWheelViewStage));
                mWheelViewStage.setCurrentItem(newValue);
            }
        });
        
        mWheelViewGrade.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The stage index is read from the stage wheel, so newValue is looked up in the
                // same list the grade wheel is currently showing.
                int stageIndex = mWheelViewStage.getCurrentItem();
                List<String> grades = mGradesByStage.get(stageIndex);
                selectedGrade = grades.get(newValue);
                
                // 保持当前学段选择
                WheelView wheelViewGrade = mWheelViewGrade;
                // Reinstalling an adapter over the same list only rebuilds the rows, so the new
                // current grade gets the highlighted style.
                GradeWheelAdapter mGradeWheelAdapter = new GradeWheelAdapter(mContext, grades, wheelViewGrade);
                wheelViewGrade.setViewAdapter(mGradeWheelAdapter);
                wheelViewGrade.setCurrentItem(newValue);
                
                // 刷新学段选择器样式
                mWheelViewStage.setViewAdapter(new StageWheelAdapter(mContext, mStages, mWheelViewStage));
                mWheelViewStage.setCurrentItem(stageIndex);
            }
        });

        contentView.findViewById(R.id.pick_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing discards the choice without notifying the listener.
                mBottomDialog.dismiss();
            }
        });

        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then reports the grade; if no listener is set, the choice is
                // dropped.
                mBottomDialog.dismiss();
                if (mListener != null) {
                    mListener.onGradeSelected(selectedGrade);
                }
            }
        });
    }

    public void setListener(OnGradeSelectListener listener) {
        this.mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }
}
