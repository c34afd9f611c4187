/*
 * Lets the user pick riders for a long-distance ticket order from a list fetched from the server,
 * open riders for adding or editing, and delete the selected ones. The caller passes its current
 * list with selection flags and a ticket limit, and initData keeps a copy of the starting flags.
 * The presenter reloads the list on every resume, and the flags are carried over by riderId onto
 * each reloaded list. Submitting returns the edited list, while back navigation first restores the
 * starting flags and then returns the list, so the caller gets RESULT_OK either way. Load and
 * delete results arrive through the IPassengerView callbacks at the end of the class.
 */
package net.welnobex.ydbus.module.longline.passenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.longline.passenger.add.PassengerAddActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class PassengerActivity extends AppBaseActivity<PassengerContract.IPassengerView, PassengerContract.IPassengerPresenter> implements PassengerContract.IPassengerView, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    /**
     * Key for both the incoming list and the list handed back in the result intent.
     */
    public static final String EXTRA_DATA = "extra_data";
    /**
     * Key for the largest number of riders that may be submitted at once; onSubmitClick rejects
     * any larger selection.
     */
    public static final String EXTRA_SELECT_MIN_CAN_BUY_TICKET_NUM = "extra_select_min_can_buy_ticket_num";
    private PassengerCondition mCondition = new PassengerCondition();

    /**
     * List being edited; its objects are the ones the adapter built in initData displays and that
     * item clicks toggle.
     */
    private List<LonglinePassenger> passengerList = new ArrayList<>();
    /**
     * 打开页面时传入的原始选择状态，未提交就退出时用来恢复
     */
    private List<LonglinePassenger> oldPassengerList =  new ArrayList<>();
    private PassengerAdapter mAdapter;
    /**
     * Text button added to the toolbar in initData; only its colour reflects whether anything is
     * selected, and its click listener stays attached throughout.
     */
    private TextView mDeleteTv;
    private int mSelectMinCanBuyTicketNum;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.passenger_submit)
    TextView mSubmitBtn;

    @Override
    protected PassengerContract.IPassengerPresenter initPresenter() {
        // The handler from getHandler() is what the presenter uses to deliver results back to this
        // activity.
        return new PassengerPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_passenger;
    }

    @Override
    protected String getPageTitle() {
        return "乘车人";
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    /**
     * The list is cast to Serializable for the extra, so the caller must pass a serializable list
     * such as an ArrayList; the fixed request code lets the caller recognise the result in
     * onActivityResult.
     */
    public static void launchForResult(Activity context, List<LonglinePassenger> passengerList, int selectMinCanBuyTicketNum) {
        Intent intent = new Intent(context, PassengerActivity.class);
        intent.putExtra(EXTRA_DATA, (Serializable) passengerList);
        intent.putExtra(EXTRA_SELECT_MIN_CAN_BUY_TICKET_NUM, selectMinCanBuyTicketNum);
        context.startActivityForResult(intent, Constant.REQUEST_CODE_BUY_TICKET_TO_PASSENGER);
    }

    private void resetRoutes() {
        Iterator<LonglinePassenger> iterator = passengerList.iterator();
        while (iterator.hasNext()) {
            iterator.next().isSelected = false;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // EXTRA_DATA must be present, since addAll(null) throws. The same extra fills both lists:
        // oldPassengerList is a snapshot of riderId and flag used to restore flags on back, and
        // passengerList is the list being edited.
        for (LonglinePassenger passenger : (List<LonglinePassenger>) getIntent().getSerializableExtra(EXTRA_DATA)) {
            LonglinePassenger old = new LonglinePassenger();
            old.riderId = passenger.riderId;
            old.isSelected = passenger.isSelected;
            oldPassengerList.add(old);
        }
        passengerList.addAll((List<LonglinePassenger>) getIntent().getSerializableExtra(EXTRA_DATA));
        // A missing limit reads as 0, and with a limit of 0 every non-empty selection fails the
        // check in onSubmitClick.
        mSelectMinCanBuyTicketNum = getIntent().getExtras().getInt(EXTRA_SELECT_MIN_CAN_BUY_TICKET_NUM);
        // This progress dialog stays up until the first load reports back through
        // showPassengerListSuccess or showError.
        showProcessDialog(true);
        requestCustomInit(mToolbar, getPageTitle());

        // Delete starts grey because nothing has been counted yet; resetDeleteView recolours it
        // after each toggle or reload.
        mDeleteTv = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "删除");
        mDeleteTv.setTextColor(getResources().getColor(R.color.gray_adadad));
        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClick();
            }
        });
        mAdapter = new PassengerAdapter(passengerList);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is also the DrawableProvider that the divider asks for its drawable and
        // size.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one and each return from PassengerAddActivity,
        // so added or edited riders appear without further wiring.
        mPresenter.getPassengerList();
    }

    @OnClick(R.id.passenger_submit)
    public void onSubmitClick() {
        // Counts the selected riders so they can be compared against the limit passed in at
        // launch.
        int routeCount = 0;
        for (LonglinePassenger passenger : passengerList) {
            if (passenger.isSelected) {
                routeCount++;
            }
        }

        // Example: with a limit of 5, selecting 6 riders shows the dialog and keeps the screen
        // open, while selecting 5 or fewer returns the list. Both dialog buttons only dismiss the
        // dialog and leave the selection unchanged.
        if (routeCount > mSelectMinCanBuyTicketNum) {
            String msg = "一次最多购买"+mSelectMinCanBuyTicketNum+"张票，可以分批购买！";
            new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(msg)
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .show();
        } else {
            Intent intent = new Intent();
            // Returns the whole list, unselected riders included, with the flags as they stand
            // now.
            intent.putExtra(EXTRA_DATA, (Serializable) passengerList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.passenger_add)
    public void onAddClick() {
        // Opens the add screen with no passenger; the new rider appears through the reload in
        // onResume.
        PassengerAddActivity.launchForResult(this, 0, null);
    }

    /**
     * Sets a centred marquee title and a back icon that, like the system back key, restores the
     * starting flags before finishing.
     */
    protected void requestCustomInit(Toolbar toolBar, String title) {
        TextView view = UIUtil.setCenterTitle(toolBar, title);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ToolBarUtils.updateTitleText(view);
        toolBar.setNavigationIcon(R.drawable.ic_back_indicator);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnOldData();
                finish();
            }
        });
    }
    
    /**
     * Recounts the selected riders in passengerList: one or more turns delete blue and enables
     * submit, while none greys delete and disables submit.
     */
    public void resetDeleteView() {
        int count = 0;
        for (LonglinePassenger passenger : passengerList) {
            if (passenger.isSelected) {
                count++;
            }
        }
        /**
         * 只要选择了乘车人就可以提交订单
         */
        if (count > 0) {
            mDeleteTv.setTextColor(getResources().getColor(R.color.new_primary_blue));
            mSubmitBtn.setEnabled(true);
        } else {
            mDeleteTv.setTextColor(getResources().getColor(R.color.gray_adadad));
            mSubmitBtn.setEnabled(false);
        }
    }

    /**
     * After confirmation, sends the riderId of every selected rider as one comma-terminated
     * string; for example, riders 7 and 9 give "7,9,". The progress dialog opened here is closed
     * by the reload that follows showDeleteSuccess, or by showDeleteFailed.
     */
    public void onDeleteClick() {
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content("确认删除该乘车人？")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        StringBuilder ids = new StringBuilder();
                        for (LonglinePassenger passenger : passengerList) {
                            if (passenger.isSelected) {
                                ids.append(passenger.riderId).append(",");
                            }
                        }
                        showProcessDialog();
                        mPresenter.deletePassenger(ids.toString());
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .show();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the adapter built on passengerList, so it indexes that list.
        LonglinePassenger passenger = passengerList.get(position);
        passenger.isSelected = !passenger.isSelected;
        // Redraws only the tapped row, whose selection icon the adapter binds from isSelected.
        mAdapter.notifyItemChanged(position);
        resetDeleteView();
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // The edit icon opens the add screen with the tapped rider, whereas onAddClick passes
        // none.
        PassengerAddActivity.launchForResult(PassengerActivity.this, 1, passengerList.get(position));
    }

    /**
     * Restores each rider's starting flag by matching riderId against the snapshot taken in
     * initData; riders missing from the snapshot keep their current flag. The flags are changed on
     * the list objects themselves before the list is set as the result. Every riderId in
     * passengerList must be non-null, because equals is called on it.
     */
    public void returnOldData(){
        for(LonglinePassenger passenger : passengerList){
            for (LonglinePassenger oldPassenger:oldPassengerList){
                if(passenger.riderId.equals(oldPassenger.riderId)){
                    passenger.isSelected = oldPassenger.isSelected;//拿到旧的数据返回
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATA,(Serializable) passengerList);
        setResult(Activity.RESULT_OK, intent);
    }


    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity, or the caller would not
        // receive it.
        returnOldData();
        super.onBackPressed();
    }

    @Override
    public void showDeleteFailed(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void showDeleteSuccess() {
        // Reloads from the server instead of removing rows locally, so the shown list and its
        // carried-over flags reflect the deletion.
        mPresenter.getPassengerList();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        // A retry handler is attached to the state view's error view only when nothing is listed
        // yet; tapping it shows the progress dialog and loads the list again.
        if (passengerList.size() <= 0) {
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog(true);
                    mPresenter.getPassengerList();
                }
            });
        }
    }

    @Override
    public void showPassengerListSuccess(List<LonglinePassenger> mList) {
        dismissProcessDialog();
        //重新获取后需要获取状态，重置是否删除按钮
        for (LonglinePassenger c : mList) {
            // Copies each rider's flag from the current list onto the fresh list by riderId.
            // Riders new to the server list keep the flag they arrived with, and riders the server
            // no longer returns drop out.
            for (LonglinePassenger c1 : passengerList) {
                if (c.riderId.equals(c1.riderId)) {
                    c.isSelected = c1.isSelected;
                }
            }
        }
        mAdapter.resetData(mList);
        resetDeleteView();
        if (mList.size() == 0) {
            mSubmitBtn.setEnabled(false);
            mDeleteTv.setTextColor(getResources().getColor(R.color.gray_adadad));
        }
    }
}
