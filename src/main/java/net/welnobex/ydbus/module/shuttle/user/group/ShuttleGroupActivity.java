/*
 * Lists the user's group-ride lines and lets them buy, share, open or delete each one. The list is
 * reloaded through the presenter's query with the shared mCondition on every resume, on
 * pull-to-refresh, after a delete and on retry. showGroupSuccess swaps in the new rows and then
 * asks the presenter to start a countdown. That countdown ticks through showCountDown. Share and
 * delete requests show a blocking progress dialog, and each result callback dismisses it. The item
 * handlers read mShuttleGroups by adapter position, so they rely on that list holding the rows the
 * adapter shows.
 */
package net.welnobex.ydbus.module.shuttle.user.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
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
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroup;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.enums.GroupOrderStatusEnum;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

@Deprecated
public class ShuttleGroupActivity extends AppBaseActivity<ShuttleGroupContract.IShuttleGroupView, ShuttleGroupContract.IShuttleGroupPresenter>
        implements ShuttleGroupContract.IShuttleGroupView,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemLongClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in initData around mShuttleGroups and reused for the whole life of the activity.
     */
    private ShuttleGroupAdapter mAdapter;

    private List<ShuttleGroup> mShuttleGroups = new ArrayList<>();

    /**
     * One condition object is reused for every query, delete and countdown request, so a value set
     * on it carries over to later calls.
     */
    private ShuttleGroupCondition mCondition = new ShuttleGroupCondition();

    public static void launch(Context context){
        context.startActivity(new Intent(context,ShuttleGroupActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_activity_user_group;
    }

    @Override
    protected Status getCurrentStatus() {
        // The base activity is given the loading status as the page's starting state.
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "我的拼团";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar,getPageTitle());
        // Shows the progress dialog before the first query, which onResume sends; showGroupSuccess
        // or showError dismiss it.
        showProcessDialog(true);
        // 刷新控件
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // Pull-to-refresh sends the same query as onResume; the spinner is stopped in
        // showGroupSuccess or showError.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.query(mCondition);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShuttleGroupAdapter(mShuttleGroups);
        // The divider is built from the adapter.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemLongClickListener(this);
        // The empty view is shown by the adapter whenever it has no rows.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this),mRecyclerView,"暂无我的拼团线路", R.drawable.ic_empty_custom_line));
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int position) {
        // Looks the row up by adapter position, which assumes the adapter has no header rows ahead
        // of the data.
        ShuttleGroup group = mShuttleGroups.get(position);
        if(view.getId() == R.id.btn_buy){
            ShuttleBuyTicketActivity.launch(this,group.lineId,group.onStop,group.offStop,null,-1);
        }
        if(view.getId() == R.id.btn_share_group){
            // A group already joined is shared through the presenter, and the result comes back in
            // showShareSuccess or showShareFailed; otherwise the user is taken to the group screen
            // for the line's assemble id.
            if(group.lineGroupInfo.joinedGroup){
                showProcessDialog();
                ShuttleShareCondition condition = new ShuttleShareCondition();
                condition.lineGroupId = String.valueOf(group.lineGroupInfo.lineGroupId);
                condition.type = "group";
                mPresenter.share(condition);
            }else{
                // The numeric lineAssembleId is turned into a String by concatenation with an
                // empty string.
                GroupActivity.launch(this,group.lineAssembleInfo.lineAssembleId+"",null,null,null);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ShuttleGroup group = mShuttleGroups.get(position);
        // Type 1 lines always open the line detail; type 2 lines open it only while
        // lineAssembleInfo.lineStatus is 0, and any other row ignores the tap.
        if(group.lineType == 1){
            ShuttleLineDetailActivity.launch(this,group.lineId,null,null);
        }
        if(group.lineType == 2 && group.lineAssembleInfo.lineStatus == 0){
            ShuttleLineDetailActivity.launch(this,group.lineId,null,null);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        final ShuttleGroup group = mShuttleGroups.get(position);
        // The id is written onto the shared condition before the dialog opens, so it stays set on
        // later query and countDown calls too.
        mCondition.lineGroupId = group.lineGroupInfo.lineGroupId;
        CenterDialog.create(this, "删除", "是否删除该拼团线路？", "取消", new IDialog.OnClickListener() {
            @Override public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }, "确定", new IDialog.OnClickListener() {
            @Override public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                // Confirming is refused, with a toast, when actJoined is above PREPARED's status
                // and at most CHECKING's status; any value outside that range goes on to the
                // delete request.
                if(group.lineAssembleInfo.actJoined > GroupOrderStatusEnum.PREPARED.getStatus() && group.lineAssembleInfo.actJoined <= GroupOrderStatusEnum.CHECKING.getStatus()){
                    ToastUtils.showToastCenter(ShuttleGroupActivity.this,"拼团进行中，不能被删除");
                    return;
                }
                showProcessDialog();
                mPresenter.delete(mCondition);
            }
        }).show();
        // Returning true consumes the long press so a normal item click does not follow it.
        return true;
    }

    @Override
    protected ShuttleGroupContract.IShuttleGroupPresenter initPresenter() {
        return new ShuttleGroupPresenter(mLifecycleProvider,getHandler());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying on every resume also refreshes the list after returning from the buy, group
        // or detail screens.
        mPresenter.query(mCondition);
    }

    @Override
    public void showActionFailed(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this,message);
    }

    @Override
    public void showActionSuccess() {
        dismissProcessDialog();
        // A successful delete is followed by a fresh query so the removed row disappears.
        mPresenter.query(mCondition);
    }

    @Override
    public void showCountDown(Long value) {
        // Each tick takes one off every row's remainTime and ignores the passed value, so a row's
        // time drops by exactly one per call; then the whole list is redrawn.
        for(ShuttleGroup data : mShuttleGroups){
            data.lineAssembleInfo.remainTime -= 1;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        ToastUtils.showToastCenter(this,msg);
        // The retry handler is attached only when no rows are loaded; a tap shows the progress
        // dialog and queries again with the same condition.
        if(mShuttleGroups.size() == 0){
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    showProcessDialog(true);
                    mPresenter.query(mCondition);
                }
            });
        }
    }

    @Override
    public void showGroupSuccess(List<ShuttleGroup> groupList) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        mAdapter.resetData(groupList);
        // The countdown is requested after each successful load, once the new rows are in the
        // adapter.
        mPresenter.countDown(mCondition);
    }

    @Override
    public void showShareFailed(String message) {
        ToastUtils.showToastCenter(this,message);
        dismissProcessDialog();
    }

    @Override
    public void showShareSuccess(ShuttleShare data) {
        dismissProcessDialog();
        // Hands the returned share content to ShuttleUtil once the progress dialog is gone.
        ShuttleUtil.share(this,data);
    }
}
