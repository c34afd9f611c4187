/*
 * Lists the user's common addresses and lets them add, edit or delete one, talking to the
 * presenter through one shared UsualAddressCondition. The first query runs once when the page is
 * lazily shown, and again on each pull-to-refresh. Adding or editing opens SearchActivity for a
 * result, and the request code used decides the address type sent in addAddress. After an add or
 * delete succeeds, the list is queried again. The progress dialog shown before the change is
 * dismissed by that query's success or by an error.
 */
package net.welnobex.ydbus.module.shuttle.user.info.fragment.adress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.shuttle.bus.RequestCode;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

public class UsualAddressFragment extends LazyLoadFragment<UsualAddressContract.IUsualAddressView, UsualAddressContract.IUsualAddressPresenter>
        implements UsualAddressContract.IUsualAddressView, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_add_passenger)
    TextView tvAddPassenger;
    @BindView(R.id.tv_add_passenger_ly)
    View tvAddPassengerLy;

    private UsualAddressAdapter mAdapter;
    /**
     * Handed to the adapter as its initial data; onItemChildClick reads rows by position from this
     * list.
     */
    private List<ShuttleAddress> mAddress = new ArrayList<>();
    private boolean mIsDataLoaded = false;
    /**
     * One instance is reused for every call, so fields set for an earlier request (type, address,
     * addressId) stay set for later ones.
     */
    private UsualAddressCondition mCondition = new UsualAddressCondition();

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_fragment_usual_address_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.queryAddress(mCondition);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new UsualAddressAdapter(getContext(), mAddress);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        // Keeps header and footer showing when there are no addresses.
        mAdapter.setShowHeaderFooterWhenEmpty(true);
        // The adapter is also the divider provider, so its dividerSize sets the gaps between rows.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);

        tvAddPassenger.setText("添加常用地址");
        tvAddPassengerLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TYPE_ADD_ADDRESS brings the chosen place back in onActivityResult as a type-0
                // address.
                SearchActivity.launch(UsualAddressFragment.this, null, RequestCode.TYPE_ADD_ADDRESS);
            }
        });
    }

    @Override
    protected void lazyInitView(View view) {
        // The flag stops repeat loads when the page becomes visible again; later reloads go
        // through the refresh listener.
        if (!mIsDataLoaded) {
            mIsDataLoaded = true;
            mPresenter.queryAddress(mCondition);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; the picked address comes back as a Serializable
        // under "data".
        if (resultCode == Activity.RESULT_OK) {
            ShuttleAddress addressBean = (ShuttleAddress) data.getSerializableExtra("data");
            Log.d("UsualAddressFragment", "onActivityResult: "+requestCode);
            if (requestCode == RequestCode.TYPE_ADD_ADDRESS){
                // The request code maps to a type: add gives 0, home search 1, company search 2.
                // Any other code leaves the previous type in mCondition.
                mCondition.type = 0;
            }

            if (requestCode == RequestCode.TYPE_SEARCH_HOME) {
                mCondition.type = 1;
            }

            if (requestCode == RequestCode.TYPE_SEARCH_COMPANY) {
                mCondition.type = 2;
            }
            // The dialog stays up until the follow-up query reports success or an error arrives.
            showProcessDialog();
            mCondition.address = addressBean;
            mPresenter.addAddress(mCondition);
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        ShuttleAddress addressBean = mAddress.get(position);
        // Edit opens a search only for home (1) or company (2); other rows have the edit button
        // hidden.
        if (view.getId() == R.id.btn_edit_address) {
            int addressType = addressBean.type;
            if (addressType == 1) {
                SearchActivity.launch(this, null, RequestCode.TYPE_SEARCH_HOME);
            } else if (addressType == 2) {
                SearchActivity.launch(this, null, RequestCode.TYPE_SEARCH_COMPANY);
            }
        } else if (view.getId() == R.id.btn_delete_address) {
            showProcessDialog();
            // Delete sends only the row's addressId, through the shared condition.
            mCondition.addressId = addressBean.addressId;
            mPresenter.deleteAddress(mCondition);
        }
    }

    @Override
    public void showAddSuccess(ShuttleAddress addressBean, int addressId) {
        mPresenter.queryAddress(mCondition);
        // Posts the change on the event bus after requesting the refresh.
        EventBus.getDefault().post(new EventBusEvent(6004, null));
    }

    @Override
    public void showAddressFailed(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, msg);
        // On failure the message is shown and the host activity is closed.
        mActivity.finish();
    }

    @Override
    public void showAddressSuccess(List<ShuttleAddress> list) {
        dismissProcessDialog();
        // Replaces the loading status set by getCurrentStatus and ends any refresh spinner before
        // swapping in the new rows.
        switchStatus(Status.STATUS_NORMAL);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mAdapter.resetData(list);
        // Notifies other screens that home or work addresses may have changed.
        EventBus.getDefault().post(new EventType(EventType.TYPE_HOME_WORK_ADDRESS_UPDATE));
    }

    @Override
    public void showDeleteSuccess() {
        mPresenter.queryAddress(mCondition);
        EventBus.getDefault().post(new EventBusEvent(6004, null));
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        // Unlike showAddressFailed, this keeps the screen open.
        ToastUtils.showToastCenter(mActivity, msg);
    }

    @Override
    protected UsualAddressContract.IUsualAddressPresenter initPresenter() {
        return new UsualAddressPresenter(mLifecycleProvider, getHandler());
    }
}
