/*
 * Builds a bottom-sheet dialog with two number wheels, one for adults and one for children, and
 * keeps their sum at or below a total cap. It reports the picked counts through OnCountListener.
 * The constructor fills the label lists, inflates and sizes the layout, sets each wheel's start
 * position, and attaches listeners that clamp and cross-adjust mCount and mChildCount. Callers
 * construct it, call setListener, then call show. show reports the counts once with the scroll
 * flag false, wheel changes report them with the flag true, and confirm reports them as it
 * dismisses.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.CountWheelAdapter;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;

public class AddTicketPassengerDialog {
    /**
     * Adult wheel labels; position i holds i plus the start offset picked in the constructor, so
     * the listeners parse labels back into counts instead of using positions.
     */
    private List<String> mData = new ArrayList<>();
    private List<String> mChildData = new ArrayList<>();
    private WheelView mWheelView;
    private WheelView mChildWheelView;
    private Dialog mBottomDialog;
    private Context mContext;

    private int mCount = 1;
    private int mChildCount = 0;

    /**
     * Cap on adults plus children; it stays 0 and no dialog is built when the constructor receives
     * a non-positive total.
     */
    private int mTotalCount = 0;

    private OnCountListener mListener;
    private TextView tvCountPasserger;
    private TextView mPriceTv;

    public AddTicketPassengerDialog(Context context, int totalCount, int count, int childCount, boolean isJunior, double feelHeight) {
        this(context, totalCount, count, childCount, isJunior, feelHeight, 1);
    }

    public AddTicketPassengerDialog(Context context, int totalCount, int count, int childCount, boolean isJunior, double feelHeight, int isShowChild) {
        // A non-positive total leaves mBottomDialog null, so show does nothing and isShowing
        // returns false.
        if (totalCount <= 0) return;
        mTotalCount = totalCount;
        mContext = context;
        mCount = count;
        mChildCount = childCount;
        mData.clear();
        // adult choices start at 1 when isJunior is set or children can't be chosen, otherwise at 0
        int index = 0;
        if (isJunior || isShowChild == 0) index = 1;
        for (int i = index; i < totalCount + 1; i++) {
            mData.add(i + "");
        }
        mChildData.clear();
        for (int i = 0; i < totalCount + 1; i++) {
            mChildData.add(i + "");
        }
        mBottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_passenger_add_ticket, null);
        mBottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the sheet to the full screen width; with bottom gravity it sits along the
        // lower edge of the screen.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        final TextView childrenTitleDesc = (TextView) contentView.findViewById(R.id.children_title_desc);
        final View feelDetailLayout = contentView.findViewById(R.id.addticket_feeldetail_ly);
        childrenTitleDesc.setText(feelHeight + "米以下儿童");
        tvCountPasserger = (TextView) contentView.findViewById(R.id.tv_header_count);
        mPriceTv = (TextView) contentView.findViewById(R.id.add_dialog_price);
        // Starts with 1 as the bought count; setPassengerData replaces it only for positive
        // counts.
        tvCountPasserger.setText("最多可选" + mTotalCount + "人,目前已购人数: 1 人");

        // With isShowChild 0, the child column and the first column's title are hidden, the child
        // count is forced to 0, and the content area shrinks to 150dp.
        if (isShowChild == 0) {
            contentView.findViewById(R.id.ll_view2).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_view1_title).setVisibility(View.GONE);
            mChildCount = 0;
            View viewGroup = contentView.findViewById(R.id.ll_content);
            if (viewGroup != null) {
                ViewGroup.LayoutParams layoutParams1 = viewGroup.getLayoutParams();
                layoutParams1.height = AndroidUtils.dp2px(mContext, 150);
                viewGroup.setLayoutParams(layoutParams1);
            }
        }


        mWheelView = (WheelView) contentView.findViewById(R.id.wheel_view1);
        if (isShowChild == 0) {
            adjustMaskPosition(contentView);
        }
        CountWheelAdapter wheelAdapter = new CountWheelAdapter(context, mData);
        initWheelViewAdapter(wheelAdapter, context);
        wheelAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mWheelView.setViewAdapter(wheelAdapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        // Maps the count to a position by subtracting the start offset, floored at 0; e.g. with
        // offset 1, count 2 gives position 1 (label "2"), while count 0 gives position 0.
        mWheelView.setCurrentItem(Math.max(0, count - index));

        // Keeps mCount in step with the floored position: with offset 1, a count of 0 is shown as
        // "1", so the stored count becomes 1 as well.
        if (index == 1 && count < index) mCount = index;
        mWheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mCount = Integer.valueOf(mData.get(newValue));
                // Clamps adults so the sum fits the cap, then moves the wheel to the clamped
                // value's position; e.g. cap 4, children 3 and adults scrolled to 3 give mCount 1,
                // which is position 1 when labels start at 0 or position 0 when they start at 1.
                if (mCount + mChildCount > mTotalCount) {
                    mCount = mTotalCount - mChildCount;
                    mWheelView.setCurrentItem(mCount - Integer.valueOf(mData.get(0)));
                }
                // Avoids a pick of zero passengers by moving the child wheel to position 1, which
                // is label "1".
                if (mCount == 0 && mChildCount == 0) {
                    mChildWheelView.setCurrentItem(1);
                }
                if (mListener != null) {
                    PeopleCount peopleCount = new PeopleCount();
                    peopleCount.adultCount = mCount;
                    peopleCount.childCount = mChildCount;
                    mListener.onScrollListener(peopleCount, true);
                }
            }
        });
        mChildWheelView = (WheelView) contentView.findViewById(R.id.wheel_view2);
        CountWheelAdapter whAdapter = new CountWheelAdapter(context, mChildData);
        initWheelViewAdapter(whAdapter, context);
        whAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mChildWheelView.setViewAdapter(whAdapter);
        mChildWheelView.setDrawShadows(false);
        mChildWheelView.setCyclic(false);
        // Child labels start at 0, so the count is its own position; in the one-column layout this
        // wheel is hidden and mChildCount stays 0.
        mChildWheelView.setCurrentItem(childCount);
        mChildWheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mChildCount = Integer.valueOf(mChildData.get(newValue));
                // Same cap rule as the adult wheel, but the clamped child count serves directly as
                // the position.
                if (mChildCount + mCount > mTotalCount) {
                    mChildCount = mTotalCount - mCount;
                    mChildWheelView.setCurrentItem(mChildCount);
                }
                // Moves the adult wheel to position 1 when both counts are 0; that is label "1"
                // when adult labels start at 0, and "2" when they start at 1.
                if (mCount == 0 && mChildCount == 0) {
                    mWheelView.setCurrentItem(1);
                }
                if (mListener != null) {
                    PeopleCount peopleCount = new PeopleCount();
                    peopleCount.adultCount = mCount;
                    peopleCount.childCount = mChildCount;
                    mListener.onScrollListener(peopleCount, true);
                }
            }
        });
        // Cancel only dismisses; mCount and mChildCount keep whatever the wheels last set.
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports on confirm the same counts that the last scroll callback carried.
                mBottomDialog.dismiss();
                if (mListener != null) {
                    PeopleCount peopleCount = new PeopleCount();
                    peopleCount.adultCount = mCount;
                    peopleCount.childCount = mChildCount;
                    mListener.onConfirmistener(peopleCount);
                }
            }
        });

        feelDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the current counts without dismissing the dialog.
                if (mListener != null) {
                    PeopleCount peopleCount = new PeopleCount();
                    peopleCount.adultCount = mCount;
                    peopleCount.childCount = mChildCount;
                    mListener.onFeelDetailListener(peopleCount);
                }
            }
        });

        if (mListener != null) {
            PeopleCount peopleCount = new PeopleCount();
            peopleCount.adultCount = mCount;
            peopleCount.childCount = mChildCount;
            mListener.onScrollListener(peopleCount, false);
        }

    }

    public boolean isShowing() {
        if (mBottomDialog != null)
            return mBottomDialog.isShowing();
        else
            return false;
    }


    /**
     * Sizes the top and bottom mask views around the wheel's centre row once layout has given them
     * heights, and returns without retrying if either height is still 0. Example at one pixel per
     * dp: wheel top 20, wheel height 300 and parent height 400 give centre 170 and item height 26,
     * so the top mask is 170 + 13 = 183 and the bottom mask is 400 − 170 + 13 = 243.
     */
    private void adjustMaskPosition(final View contentView) {
        final View maskTop = contentView.findViewById(R.id.mask_top);
        final View maskBottom = contentView.findViewById(R.id.mask_bottom);
        if (maskTop == null || maskBottom == null) return;

        final ViewGroup parent = (ViewGroup) maskTop.getParent();
        mWheelView.post(new Runnable() {
            @Override
            public void run() {
                if (mWheelView.getHeight() <= 0 || parent.getHeight() <= 0)
                    return;
                int itemHeight = AndroidUtils.dp2px(mContext, 26);
                int selectPos = mWheelView.getTop() + mWheelView.getHeight() / 2;
                ViewGroup.LayoutParams layoutParams = maskTop.getLayoutParams();
                // Zeroes any top margin so that the top mask's height alone decides where it ends.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
                }
                layoutParams.height = selectPos + itemHeight / 2;
                maskTop.setLayoutParams(layoutParams);

                layoutParams = maskBottom.getLayoutParams();
                layoutParams.height = parent.getHeight() - selectPos + itemHeight / 2;
                maskBottom.setLayoutParams(layoutParams);

            }
        });
    }


    /**
     * Styling shared by both wheel adapters: primary black text, size 16, and 10dp converted to
     * pixels for the last two padding values.
     */
    private void initWheelViewAdapter(CountWheelAdapter wheelAdapter, Context context) {
        wheelAdapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        wheelAdapter.setTextSize(16);
        wheelAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    /**
     * Updates the bought count in the header; zero or negative counts leave the previous text in
     * place.
     */
    public void setPassengerData(int count) {
        if (count > 0) {
            tvCountPasserger.setText("最多可选" + mTotalCount + "人,目前已购人数: " + count + " 人");
        }
    }

    public void setPrice(String price) {
        mPriceTv.setText(price);
    }

    public void setListener(OnCountListener listener) {
        mListener = listener;
    }

    /**
     * After showing, gives the listener the starting counts with the scroll flag false, before any
     * wheel moves.
     */
    public void show() {
        if (mBottomDialog != null) {
            mBottomDialog.show();
            if (mListener != null) {
                PeopleCount peopleCount = new PeopleCount();
                peopleCount.adultCount = mCount;
                peopleCount.childCount = mChildCount;
                mListener.onScrollListener(peopleCount, false);
            }
        }
    }

    /**
     * onScrollListener gets true from wheel changes and false from show; onConfirmistener fires on
     * confirm, and onFeelDetailListener on a tap of the detail row.
     */
    public interface OnCountListener {
        void onConfirmistener(PeopleCount peopleCount);

        void onScrollListener(PeopleCount peopleCount, boolean isScrall);

        void onFeelDetailListener(PeopleCount peopleCount);
    }
}
