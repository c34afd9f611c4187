/*
 * Screen that lists the user's saved shuttle addresses, plus a home entry and a company entry, and
 * lets the user add or delete them. initData sets up the list and asks the presenter for the
 * addresses. Tapping home, company or add opens a search screen; its result comes back in
 * onActivityResult and is sent to the presenter as a new address. A single AddressCondition is
 * shared by all presenter calls, and each call overwrites only the fields it needs. After every
 * successful add or delete, everything is queried again rather than edited locally.
 */
package net.welnobex.ydbus.module.shuttle.user.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.UsedAddressResult;
import net.welnobex.ydbus.module.shuttle.bus.RequestCode;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.utils.ToastUtils;

public class ShuttleUsedAddressActivity extends AppBaseActivity<ShuttleUsedAddressContract.IShuttleAddressView, ShuttleUsedAddressContract.IShuttleAddressPresenter> implements ShuttleUsedAddressContract.IShuttleAddressView, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_address_home)
    TextView mHomeView;
    @BindView(R.id.tv_address_company)
    TextView mCompanyView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private PopupWindow mPopupWindow;

    /**
     * 常用地址
     */
    private List<ShuttleAddress> mAddresses = new ArrayList<>();
    private UsedAddressAdapter mAdapter;
    /**
     * Reused for every request: type and address carry an add, and addressId carries a delete.
     * queryAddress receives it, but the presenter reads none of its fields there.
     */
    private AddressCondition mCondition = new AddressCondition();

    /**
     * Starts the screen with no extras; all of its content is loaded through the presenter on
     * start.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, ShuttleUsedAddressActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.module_didi_bus_activity_used_address_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected ShuttleUsedAddressContract.IShuttleAddressPresenter initPresenter() {
        return new ShuttleUsedAddressPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "常用地址";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given mAddresses itself, which is the same list that onItemChildClick
        // indexes into.
        mAdapter = new UsedAddressAdapter(mAddresses);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        // The dialog is closed in showAddressResult or showAddressFailed, which are the two
        // outcomes of the query.
        showProcessDialog();
        mPresenter.queryAddress(mCondition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled search, changes nothing and sends no request.
        if (resultCode == RESULT_OK) {
            ShuttleAddress address = (ShuttleAddress) data.getSerializableExtra("data");
            // The type code follows the request code: 0 for a general address, 1 for home, 2 for
            // company. If the request code matches none of these, type keeps the value from the
            // previous add.
            if (requestCode == RequestCode.TYPE_ADD_ADDRESS) {
                mCondition.type = 0;
            }

            // The home and company labels change at once, before the server confirms; the query
            // that follows a successful add sets them again from the server's data.
            if (requestCode == RequestCode.TYPE_SEARCH_HOME) {
                mHomeView.setText(address.name);
                mCondition.type = 1;
            }

            if (requestCode == RequestCode.TYPE_SEARCH_COMPANY) {
                mCompanyView.setText(address.name);
                mCondition.type = 2;
            }
            // Stored in the condition so the presenter can build the request body from its name,
            // district and coordinates.
            mCondition.address = address;
            mPresenter.addAddress(mCondition);
        }
    }

    private void showSelectDateTypeDialog(View anchorView) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }

        mPopupWindow = new PopupWindow(this);
        View view = View.inflate(this, R.layout.pop_window_shuttle_used_address, null);
        mPopupWindow.setWidth(AndroidUtils.dp2px(this, 110));
        mPopupWindow.setContentView(view);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        mPopupWindow.showAsDropDown(anchorView, anchorView.getWidth() / 2, 0);
    }

    @Override
    public void showAddressResult(UsedAddressResult data) {
        dismissProcessDialog();
        // Home and office may be absent; in that case the previous text stays in place.
        if (data.home != null) {
            mHomeView.setText(data.home.name);
        }
        if (data.office != null) {
            mCompanyView.setText(data.office.name);
        }
        // Replaces the adapter's rows with the server's common address list.
        mAdapter.resetData(data.commonAddress);
    }

    @Override
    public void showAddSuccess(ShuttleAddress address, int type) {
        Log.d("lgq", "showError: " + "添加常用地址成功");
        // Reloads everything instead of inserting the new address, so the home, company and list
        // all match the server.
        mPresenter.queryAddress(mCondition);
    }

    @Override
    public void showDeleteSuccess() {
        // Same full reload as after an add.
        mPresenter.queryAddress(mCondition);
    }

    @Override
    public void showActionFailed(String msg) {
        ToastUtils.showToastCenter(this, msg);

    }

    /**
     * Failures from the query arrive here. This closes the page, not just the progress dialog.
     */
    @Override
    public void showAddressFailed(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
        finish();

    }

    @Override
    public void showError(String error) {
        // Receives add and delete failures; the page stays open and nothing is reloaded.
        ToastUtils.showToastCenter(this, error);
    }

    @OnClick({R.id.layout_address_home, R.id.layout_address_company, R.id.btn_add_address})
    public void onClick(View view) {
        // Each target opens the search screen with its own request code, which onActivityResult
        // later uses to choose the address type.
        switch (view.getId()) {
            default:
                break;
            case R.id.layout_address_home:
                SearchActivity.launch(this, null, RequestCode.TYPE_SEARCH_HOME);
                break;
            case R.id.layout_address_company:
                SearchActivity.launch(this, null, RequestCode.TYPE_SEARCH_COMPANY);
                break;
            case R.id.btn_add_address:
                SearchActivity.launch(this, null, RequestCode.TYPE_ADD_ADDRESS);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // position from the adapter is used directly as an index into mAddresses; only the address
        // ID is needed, and it goes into the shared condition.
        ShuttleAddress address = mAddresses.get(position);
        mCondition.addressId = address.addressId;
        mPresenter.deleteAddress(mCondition);
    }
}
