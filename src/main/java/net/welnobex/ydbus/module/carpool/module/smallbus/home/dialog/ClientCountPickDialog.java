/*
 * Lets the user pick an adult count and a child count on two wheels in a bottom sheet and reports
 * both as a PeopleCount on confirm. Each wheel's change listener parses its label into mCount or
 * mChildCount, clamps that value so the sum stays within mTotalCount, and moves the other wheel
 * when both would be zero. The constructor builds everything; the caller then sets a listener and
 * calls show.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.CountWheelAdapter;
import net.welnobex.ydbus.module.carpool.analysis.AnalysisUtil;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;

public class ClientCountPickDialog {
    private final BottomDialog mBottomDialog;
    private List<String> mData = new ArrayList<>();
    private List<String> mChildData = new ArrayList<>();
    private WheelView mWheelView;
    private WheelView mChildWheelView;
    private OnCountListener mListener;

    private int mTotalCount = 0; //最大乘客人数
    private int mCount = 1;//成人数量
    private int mChildCount = 0;//儿童数量
    private Context mContext;

    /**
     * Passes childrenBuyTicket as 0, so the adult list starts at 1 whenever isComfirm is true.
     */
    public ClientCountPickDialog(Context context, int totalCount, int count, int childCount, boolean isComfirm) {
        this(context, totalCount, count, childCount, isComfirm, 0);
    }

    public ClientCountPickDialog(Context context, int totalCount, int count, int childCount, boolean isComfirm, int childrenBuyTicket) {
        mTotalCount = totalCount;
        // A total of 0 or less falls back to 10, so both wheels still get options.
        if (totalCount <= 0) mTotalCount = 10;//无此选项的时候默认10个人
        mContext = context;
        mCount = count;
        mChildCount = childCount;
        mData.clear();
        mChildData.clear();

        // Adult labels start at 1 when isComfirm is true and childrenBuyTicket is not 1, otherwise
        // at 0, and run up to the total inclusive; total 4 with isComfirm true gives 1,2,3,4.
        int iniCount = 0;
        if (isComfirm && childrenBuyTicket != 1) {
            iniCount = 1;
        }
        for (int i = iniCount; i < mTotalCount + 1; i++) {
            mData.add("" + i);
        }
        // Child labels run from 0 to total minus 1, so total 4 gives 0,1,2,3.
        for (int i = 0; i < mTotalCount; i++) {
            mChildData.add("" + i);
        }
        mBottomDialog = new BottomDialog.Builder(context).setContentView(R.layout.module_smallbus_dialog_client_count_pick).setHeader(R.layout.module_smallbus_dialog_client_pick_header).build();

        DialogPlus dialog = mBottomDialog.getDialog();
        TextView tvHeaderCount = (TextView) dialog.findViewById(R.id.tv_header_count);
        tvHeaderCount.setText("最多可选" + mTotalCount + "人");

        mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        CountWheelAdapter adapter = new CountWheelAdapter(context, mData);
        initWheelViewAdapter(adapter, context);
        adapter.setGravity(Gravity.CENTER);
        mWheelView.setViewAdapter(adapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        // Converts the count to a wheel index: when the adult list starts at 1, the index is count
        // minus 1, so count 2 lands on index 1, which is label 2.
        mWheelView.setCurrentItem(childrenBuyTicket == 1 || !isComfirm ? count : (count - 1)); //初始化个数
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mCount = Integer.valueOf(mData.get(newValue));
                // If the sum goes over the cap, adults are cut to what remains and the wheel is
                // moved back; with total 4 and 1 child, spinning adults to 4 makes 5, so adults
                // become 3.
                if (mCount + mChildCount > mTotalCount) {
                    mCount = mTotalCount - mChildCount;
                    mWheelView.setCurrentItem(childrenBuyTicket == 1 || !isComfirm ? mCount : (mCount - 1));
                }
                // At least one passenger is kept: when both reach 0, the child wheel moves to
                // index 1, which is label 1.
                if (mCount == 0 && mChildCount == 0) {
                    mChildWheelView.setCurrentItem(1);
                }
            }
        });

        mChildWheelView = (WheelView) dialog.findViewById(R.id.wheel_view2);
        CountWheelAdapter adapter1 = new CountWheelAdapter(context, mChildData);
        initWheelViewAdapter(adapter1, context);
        adapter1.setGravity(Gravity.CENTER);
        mChildWheelView.setViewAdapter(adapter1);
        mChildWheelView.setDrawShadows(false);
        mChildWheelView.setCyclic(false);
        mChildWheelView.setCurrentItem(childCount); //初始化个数
        mChildWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mChildCount = Integer.valueOf(mChildData.get(newValue));
                // Same clamp for children: with total 4 and 3 adults, a child pick of 3 is cut to
                // 1, and because child labels equal their index, the wheel moves to index 1.
                if (mChildCount + mCount > mTotalCount) {
                    mChildCount = mTotalCount - mCount;
                    mChildWheelView.setCurrentItem(mChildCount);
                }
                if (mCount == 0 && mChildCount == 0) {
                    mWheelView.setCurrentItem(1);
                }
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
                AnalysisUtil.pushEvent("动态公交-乘车人数dialog", "取消");
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first; the counts sent are the clamped values held in the
                // fields, and nothing is sent or logged without a listener.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    PeopleCount peopleCount = new PeopleCount();
                    peopleCount.adultCount = mCount;
                    peopleCount.childCount = mChildCount;
                    mListener.onCountListener(peopleCount);
                    AnalysisUtil.pushEvent("动态公交-乘车人数dialog", "确定");
                }
            }
        });
    }

    private void initWheelViewAdapter(CountWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10F), AndroidUtils.dp2px(context, 10F));
    }

    public void setListener(OnCountListener listener) {
        mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }

    public interface OnCountListener {
        void onCountListener(PeopleCount count);
    }
}
