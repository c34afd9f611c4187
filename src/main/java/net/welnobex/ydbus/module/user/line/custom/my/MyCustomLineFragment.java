/*
 * Shows the user's custom lines in a pull-to-refresh list with loading, error and empty states,
 * and lets the user quit a line or open the new-route application screen. A load starts on the
 * first lazy setup, on every onResume, on each pull, on a tap on the error view and after a
 * successful operation. The presenter answers through showLoadMyCustomLinesSuccess or showError.
 * Quitting asks for confirmation, shows a progress dialog and calls doCustomLineOperate with
 * "quit". A success from that call triggers a reload.
 */
package net.welnobex.ydbus.module.user.line.custom.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.MyCustomLine;
import net.welnobex.ydbus.module.user.line.fresh.ApplyNewRouteActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class MyCustomLineFragment extends LazyLoadFragment<MyCustomLineContract.IHolidayView, MyCustomLineContract.IHolidayPresenter> implements MyCustomLineContract.IHolidayView {

    @BindView(R.id.list_hioliday_line)
    RecyclerView mHolidayRecyclerView;

    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.submit_new_line_btn)
    TextView submitNewLineBtn;

    /**
     * The adapter is built over this list. showError reads its size to choose between keeping the
     * list and showing the error page, and the quit dialog reads line ids from it by adapter
     * position.
     */
    private List<MyCustomLine> mDataList = new ArrayList<>();
    private MyCustomLineAdapter mMyCustomLineAdapter;
    /**
     * Guards lazyInitView so its initial load is issued once per fragment instance; onResume still
     * loads on every resume.
     */
    private boolean mIsFirstQuery = false;

    /**
     * Does nothing while the base has no error view. It is called both at setup and after each
     * switch to the error state, so the retry listener gets attached.
     */
    private void initError() {
        if (null == mErrorView) {
            return;
        }
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to loading before retrying, so the page shows progress until the next
                // success or error switches it again.
                switchStatus(Status.STATUS_LOADING);
                mPresenter.loadMyCustomLines();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_custom_line;
    }

    @Override
    protected String getPageTitle() {
        return "我的定制";
    }

    @Override
    protected Status getCurrentStatus() {
        // Reports loading as the starting status; load results later change it through
        // switchStatus.
        return Status.STATUS_LOADING;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadMyCustomLines();
            }
        });
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        initView();
    }

    @Override
    protected void lazyInitView(View parent) {
        if (!mIsFirstQuery) {
            mIsFirstQuery = true;
            mPresenter.loadMyCustomLines();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including after returning from the screen opened by the submit
        // button.
        mPresenter.loadMyCustomLines();
    }

    @Override
    public void showCustomLineOperateSuccess() {
        dismissProcessDialog();
        // Reloads from the server instead of removing the row locally, so the list matches the
        // server after a quit.
        mPresenter.loadMyCustomLines();
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        // Stops the refresh spinner on every error, whichever path started the load.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        toastMsg(error);
        // With rows already shown, the error is only toasted and the old list stays; e.g. a failed
        // pull with 3 rows keeps them, while with 0 rows the error page appears and gets its retry
        // listener.
        if (mDataList.size() > 0) {
            switchStatus(Status.STATUS_NORMAL);
        } else {
            switchStatus(Status.STATUS_ERROR);
            initError();
        }
    }

    @Override
    public void showLoadMyCustomLinesSuccess(List<MyCustomLine> list) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        switchStatus(Status.STATUS_NORMAL);
        // An empty list, which the presenter also sends for a not-found result, leads to the empty
        // view configured in initView.
        mMyCustomLineAdapter.resetData(list);
    }

    @Override
    protected MyCustomLineContract.IHolidayPresenter initPresenter() {
        return new MyCustomLinePresenter(mLifecycleProvider, getHandler());
    }

    private void initView() {
        //设置RecyclerView布局
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mHolidayRecyclerView.setLayoutManager(manager);
        // The adapter position reported on a button tap is later used to index mDataList in the
        // quit dialog.
        mMyCustomLineAdapter = new MyCustomLineAdapter(mDataList);
        //设置没有数据时候的视图
        mMyCustomLineAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(getActivity()), mHolidayRecyclerView, "暂无定制线路", R.drawable.ic_empty_custom_line));
        //设置adapter
        mHolidayRecyclerView.setAdapter(mMyCustomLineAdapter);
        //设置分割线
        mHolidayRecyclerView.addItemDecoration(new DrawableDivider(mMyCustomLineAdapter));
        //设置动画
        mHolidayRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //设置点击事件

        mMyCustomLineAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, final int position) {
                // Only the row button is handled; taps on other child views are ignored.
                if (view.getId() == R.id.all_line_item_buy_ticket) {
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.tips)
                            .content("确定退出该定制线路？")
                            .positiveText(R.string.confirm)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // position is fixed when the button is tapped, and the id is
                                    // read only when the user confirms.
                                    String customLineId = mDataList.get(position).id;
                                    showProcessDialog();
                                    // The progress dialog stays until showCustomLineOperateSuccess
                                    // or showError dismisses it.
                                    mPresenter.doCustomLineOperate(customLineId, "quit");
                                }
                            }).negativeText(R.string.cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });

        // Attaches the retry listener if the error view already exists; showError repeats this
        // whenever it switches to the error state.
        initError();

        submitNewLineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyNewRouteActivity.launch(getActivity());
            }
        });
    }
}
