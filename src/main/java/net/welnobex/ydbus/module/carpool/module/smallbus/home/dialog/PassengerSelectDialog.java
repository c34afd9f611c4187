/*
 * Shows a bottom sheet with two wheels for picking adult and child passenger counts, capped at a
 * shared total, and reports the pick through OnCountListener. The constructor builds the value
 * lists, wires up the wheels and buttons, and leaves the dialog ready for show(). Both wheel
 * listeners share mCount and mChildCount to keep adults plus children within mTotalCount. Confirm
 * reads both wheels again and never reports zero adults with zero children.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.analysis.AnalysisUtil;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;

// 选择人数对话框
public class PassengerSelectDialog {

    public interface OnCountListener {
        void onCountListener(PeopleCount mCount);
    }

    private Context mContext;
    private Dialog mBottomDialog;
    private List<String> mData = new ArrayList<>();
    private List<String> mChildData = new ArrayList<>();

    /**
     * These hold the current adult and child picks and the cap; the wheel listeners keep mCount +
     * mChildCount <= mTotalCount.
     */
    private int mCount = 1;
    private int mChildCount = 0;
    private int mTotalCount = 0;

    private OnCountListener mListener;
    private WheelView mWheelView;
    private WheelView mChildWheelView;

    public PassengerSelectDialog(Context mContext, int totalCount, int count, int childCount, boolean isComfirm, double childrenHeight) {
        this(mContext, totalCount, count, childCount, isComfirm, childrenHeight, 1);
    }

    public PassengerSelectDialog(Context mContext, int totalCount, int count, int childCount, boolean isComfirm, double childrenHeight, int childrenSelection) {
        this(mContext, totalCount, count, childCount, isComfirm, childrenHeight, childrenSelection,0);
    }

    public PassengerSelectDialog(Context mContext, int totalCount, int count, int childCount, boolean isComfirm, double childrenHeight, int childrenSelection, int childrenBuyTicket) {
        // A non-positive total leaves every field unset, mBottomDialog included, so no view is
        // built and show() does nothing.
        if (totalCount <= 0) {
            return;
        }
        this.mTotalCount = totalCount;
        this.mContext = mContext;
        this.mCount = count;
        this.mChildCount = childCount;

        mData.clear();
        mChildData.clear();

        // When confirming and children do not buy their own ticket (childrenBuyTicket != 1), the
        // adult list starts at 1 so at least one adult is picked; otherwise it starts at 0. With
        // totalCount 4 that gives 1..4 or 0..4.
        int start = 0;
        if (isComfirm && childrenBuyTicket != 1) {
            start = 1;
        }

        for (int i = start; i < totalCount + 1; i++) {
            mData.add(i + "");
        }
        // Children run from 0 to totalCount-1, so the child wheel alone can never take the whole
        // cap.
        for (int i = 0; i < totalCount; i++) {
            mChildData.add(i + "");
        }
        // 生成 Dialog 对象
        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_passenger_selelct_ui, null);

        //调用 mBottomDialog.setContentView() 方法设置 View 对象
        mBottomDialog.setContentView(contentView);
        // Stretches the content to the full screen width so the bottom sheet spans edge to edge.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;

        contentView.setLayoutParams(params);
        Window window = mBottomDialog.getWindow();
        // 设置弹窗位于屏幕底部
        window.setGravity(Gravity.BOTTOM);
        // 设置弹窗进入和退出的动画效果
        window.setWindowAnimations(R.style.BottomDialog_Animation);

        TextView tvChildrenDesc = contentView.findViewById(R.id.children_title_desc);
        tvChildrenDesc.setText(childrenHeight + "米以下儿童");
        TextView tvCount = contentView.findViewById(R.id.tv_header_count);
        tvCount.setText("最多可选" + totalCount + "人");

        // Without child selection, the child wheel and a title are hidden and mChildCount is
        // zeroed, so the adult clamp allows the whole total.
        if (childrenSelection == 0) {
            contentView.findViewById(R.id.ll_view2).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_view1_title).setVisibility(View.GONE);
            this.mChildCount = 0;
        }

        mWheelView = (WheelView) contentView.findViewById(R.id.wheel_view1);
        mWheelView.setAdapter(createAdapter(mData));
        mWheelView.setCyclic(false);
        mWheelView.setIsOptions(true);
        mWheelView.setTextSize(16f);
        float mDividerWidth = 1.5f * mContext.getResources().getDisplayMetrics().density; //根据屏幕密度来指定分割线高度。
        mWheelView.setDividerWidth(mDividerWidth);
        // The wheel position is the count minus the list's first value. If the list starts at 1,
        // count 2 sits at index 1; if it starts at 0, it sits at index 2.
        int currentItem;
        if (!isComfirm || childrenBuyTicket == 1) {
            currentItem = count;
        } else {
            currentItem = count - 1;
        }
        mWheelView.setCurrentItem(currentItem);
        mWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The value comes from the list, not the index, because the list may start at 1.
                // If adults plus children exceed the cap, adults are cut back and the wheel is
                // moved to match: with total 4 and 2 children, picking 3 adults becomes 2.
                mCount = Integer.valueOf(mData.get(index));
                if ((mCount + mChildCount) > mTotalCount) {
                    mCount = mTotalCount - mChildCount;
                    mWheelView.setCurrentItem((!isComfirm || childrenBuyTicket == 1) ? mCount : (mCount -1));
                }
                // Zero adults with zero children is not allowed, so the child wheel moves to index
                // 1, which is one child.
                if (mCount == 0 && mChildCount == 0) {
                    mChildWheelView.setCurrentItem(1);
                }
            }
        });

        mChildWheelView = (WheelView) contentView.findViewById(R.id.wheel_view2);
        mChildWheelView.setAdapter(createAdapter(mChildData));
        mChildWheelView.setCyclic(false);
        mChildWheelView.setIsOptions(true);
        mChildWheelView.setTextSize(16f);
        mChildWheelView.setDividerWidth(mDividerWidth);
        mChildWheelView.setCurrentItem(mChildCount);
        mChildWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // This mirrors the adult rule: children are cut back to mTotalCount - mCount, and
                // index equals value because this list starts at 0. With no one picked, the adult
                // wheel goes to index 1, which is 1 adult when that list starts at 0 and 2 when it
                // starts at 1.
                mChildCount = Integer.valueOf(mChildData.get(index));
                if ((mCount + mChildCount) > mTotalCount) {
                    mChildCount = mTotalCount - mCount;
                    mChildWheelView.setCurrentItem(mChildCount);
                }
                if (mCount == 0 && mChildCount == 0) {
                    mWheelView.setCurrentItem(1);
                }
            }
        });

        //点击取消
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
                AnalysisUtil.pushEvent("动态公交-乘车人数dialog", "取消");
            }
        });

        //点击确定
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. The pick is read and reported only when a listener is
                // set, and both values come from the wheels' current positions rather than the
                // fields. A final pick of zero and zero is turned into one child.
                mBottomDialog.dismiss();
                if (mListener != null) {
                    mCount = Integer.valueOf(mData.get(mWheelView.getCurrentItem()));
                    mChildCount = Integer.valueOf(mChildData.get(mChildWheelView.getCurrentItem()));
                    if (mCount == 0 && mChildCount == 0) {
                        mChildCount = 1;
                    }
                    PeopleCount mCountBean = new PeopleCount();
                    mCountBean.adultCount = mCount;
                    mCountBean.childCount = mChildCount;
                    mListener.onCountListener(mCountBean);
                    AnalysisUtil.pushEvent("动态公交-乘车人数dialog", "确定");
                }
            }
        });
    }

    public void setListener(OnCountListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Wraps a value list for a wheel. Items display with a " 人" suffix, while indexOf searches the
     * raw values, so it matches "2" and not the displayed text.
     */
    private WheelAdapter<String> createAdapter(final List<String> mData) {
        return new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return mData.size();
            }

            @Override
            public String getItem(int index) {
                return mData.get(index) + " 人";
            }

            @Override
            public int indexOf(String o) {
                return mData.indexOf(o);
            }
        };
    }

    /**
     * Guarded because the early return in the constructor leaves the dialog null.
     */
    public void show() {
        if (mBottomDialog != null) {
            mBottomDialog.show();
        }
    }
}
