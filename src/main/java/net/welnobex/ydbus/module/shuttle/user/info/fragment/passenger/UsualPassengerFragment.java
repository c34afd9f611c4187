/*
 * Shows the user's usual passengers in a pull-to-refresh list and lets them add, edit, delete or
 * open a passenger's code. The first load happens once, when the lazy fragment first becomes
 * visible. Later reloads come from a pull, from an OK result of the edit activity, and from a
 * successful delete. Every reload goes through the presenter's queryPassenger, which answers with
 * showPassengerSuccess or showError. Deleting asks for confirmation in a dialog, shows a progress
 * dialog and sends the passenger ID through a reused condition object.
 */
package net.welnobex.ydbus.module.shuttle.user.info.fragment.passenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.module.shuttle.user.passenger.ShuttlePassengerAdapter;
import net.welnobex.ydbus.module.shuttle.user.passenger.dialog.CodeDownLoadDialog;
import net.welnobex.ydbus.module.shuttle.user.passenger.edit.ShuttlePassengerEditActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class UsualPassengerFragment extends  LazyLoadFragment<UsualPassengerContract.IUsualPassengerView , UsualPassengerContract.IUsualPassengerPresenter> implements UsualPassengerContract.IUsualPassengerView , BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {
    /**
     * The list uses ShuttlePassengerAdapter, not the UsualPassengerAdapter of this package.
     */
    private ShuttlePassengerAdapter mAdapter;
    /**
     * One condition reused for every delete; its passengerId is overwritten just before each
     * request.
     */
    private UsualPassengerCondition mCondition = new UsualPassengerCondition();

    /**
     * Guards lazyInitView so the automatic first query runs only once per fragment instance.
     */
    private boolean mIsDataLoaded = false;

    /**
     * Passed to the adapter and indexed by position in onItemChildClick, so it must match the rows
     * on screen.
     */
    private List<ShuttlePassenger> mShuttlePassengers = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_add_passenger_ly)
    View tvAddPassengerly ;

    /**
     * Filled from the boolean argument "data" in initView.
     */
    private boolean isFace;

    @Override
    protected Status getCurrentStatus() {
        // The page starts in the loading state until a query result or error switches it to
        // normal.
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_fragment_usual_passenger_ui;
    }

    @Override
    protected String getPageTitle() {
        // No title of its own.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Requires an arguments bundle; without one, getArguments() returns null and this line
        // throws.
        isFace = getArguments().getBoolean("data");
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        mAdapter = new ShuttlePassengerAdapter(mShuttlePassengers);
        mAdapter.setRadioHide(true);
        // Keeps header and footer visible even with no passengers.
        mAdapter.setShowHeaderFooterWhenEmpty(true);
        // The divider takes its drawable and size from the adapter.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);

        tvAddPassengerly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the editor with a null passenger starts a new entry; its result returns
                // through onActivityResult.
                ShuttlePassengerEditActivity.launch(UsualPassengerFragment.this, null, 0);
            }
        });
    }

    @Override
    protected void lazyInitView(@Nullable View rootView) {
        // The flag is set before refresh, so a second lazy call does nothing even if the first
        // query fails.
        if (!mIsDataLoaded) {
            mIsDataLoaded = true;
           refresh();
        }
    }

    private void refresh() {
        // Skips the query when no presenter exists yet, and nothing retries it later.
        if (mPresenter != null) {
            mPresenter.queryPassenger();
        }

    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the edit activity reloads; a cancelled edit leaves the list as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ShuttlePassengerEditActivity.REQUEST_CODE:
                    refresh();
                    break;
            }
        }
    }

    /**
     * RecycleView item子View点击事件
     *  @param adapter  baseRecycleAdapter
     * @param view     子View
     * @param position 位置
     */
    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // The item is read before the clicked view is checked, so the position must be valid for
        // mShuttlePassengers.
        ShuttlePassenger shuttlePassenger = mShuttlePassengers.get(position);
        if (view.getId() == R.id.iv_edit_person) {
                ShuttlePassengerEditActivity.launch(this, shuttlePassenger, 0);
        } else if (view.getId() == R.id.iv_delete_person) {
            showDeleteDialog(shuttlePassenger);
        }else if(view.getId() == R.id.layout_person_code){
            // The code dialog opens only when the passenger has a non-empty code string.
            if(shuttlePassenger!=null && !TextUtils.isEmpty(shuttlePassenger.qrcodeStr)){
                CodeDownLoadDialog.launch(getActivity(),shuttlePassenger.name,shuttlePassenger.qrcodeStr);
            }
        }
    }


    @Override
    public void showPassengerSuccess(List<ShuttlePassenger> passengers) {
        // Progress dialog, refresh spinner and page status are cleared first, so both the pull
        // path and the delete path end in the same state.
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        switchStatus(Status.STATUS_NORMAL);
        // For a non-empty list, the first passenger is marked isFirst and every passenger gets
        // isFace false. An empty list skips this and still resets the adapter.
        if(passengers.size()>0){
            passengers.get(0).isFirst = true;
            // The list is made visible here and never hidden in this class.
            mRecyclerView.setVisibility(View.VISIBLE);
            for (ShuttlePassenger passenger:passengers) {
                passenger.isFace = false;
            }
        }
        mAdapter.resetData(passengers);
    }

    @Override
    public void showDeleteSuccess(ShuttlePassenger shuttlePassenger) {
        // The delete result is not used; the list is fetched again instead of removing the row
        // locally.
        refresh();
    }

    @Override
    public void showError(String errorMsg) {
        // Errors end loading the same way as success, then show the text as a toast.
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        switchStatus(Status.STATUS_NORMAL);
        toastMsg(errorMsg);
    }

    @Override
    protected UsualPassengerContract.IUsualPassengerPresenter initPresenter() {
        // The presenter delivers callbacks through this fragment's handler.
        return new UsualPassengerPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Cancel only closes the dialog. Confirm closes it, shows progress and starts the delete,
     * whose success or error later clears the progress dialog.
     */
    private void showDeleteDialog(final ShuttlePassenger shuttlePassenger) {
        CenterDialog.create(mActivity, "您确定要删除该乘车人吗？",
                null,
                "取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }

                }, "确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        showProcessDialog();
                        // Writes the chosen passenger's ID into the shared condition just before
                        // the request.
                        mCondition.passengerId = shuttlePassenger.passengerId;
                        mPresenter.deletePassenger(mCondition);
                    }
                }).show();
    }

}
