/*
 * Hosts the pre-sale line list, with pull-to-refresh and paged load-more of 10 items per page.
 * Page 1 is reloaded on the first lazy display, on each resume, on pull-to-refresh and on a tap of
 * the error view. Load-more asks for pageIndex + 1. Results come back through
 * showLoadPreSellLinesSuccess or showError. Both use the adapter's isLoadingMore to tell whether a
 * response belongs to a load-more or to a reload, so pageIndex and that flag together are the
 * shared paging state.
 */
package net.welnobex.ydbus.module.user.line.custom.pre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.PreSellLine;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class PreSaleLineFragment extends LazyLoadFragment<PreSaleLineContract.IHolidayView, PreSaleLineContract.IHolidayPresenter>
        implements PreSaleLineContract.IHolidayView, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    /**
     * Serves both as the page size and as the test for more pages. A page of exactly 10 items
     * keeps load-more enabled, and fewer items ends it.
     */
    public static final int REQUEST_DATA_NUM = 10;

    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.list_hioliday_line)
    RecyclerView mRecyclerView;

    private PreSaleLineAdapter mAdapter;

    /**
     * Handed to the adapter when it is created. The click handlers read items from it by adapter
     * position.
     */
    private List<PreSellLine.LineInfo> mDataList = new ArrayList<>();

    /**
     * Makes lazyInitView trigger its initial load only once for this fragment instance.
     */
    private boolean mIsFirstQuery = false;

    /**
     * Page counter starting at 1. Every reload sets it back to 1, and only a successful load-more
     * moves it forward.
     */
    private int pageIndex = 1;

    @Override
    protected int getContentView() {
        return R.layout.fragment_holiday;
    }

    @Override
    protected String getPageTitle() {
        return "预售线路";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a pending load-more is dropped, and the spinner is stopped so
                // it does not stay visible. Otherwise the responses would mix, because the result
                // handlers decide by isLoadingMore.
                if (mAdapter.isLoadingMore()) {
                    ToolBarUtils.stopRefresh(mRefreshLayout);
                    return;
                }
                pageIndex = 1;
                mPresenter.loadPreSellLines(REQUEST_DATA_NUM, pageIndex);
            }
        });
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        initHolidayLines();
    }

    private void initHolidayLines() {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new PreSaleLineAdapter(mDataList);

        // Shown when the adapter has no rows, including after a not-found response, which the
        // presenter reports as an empty list.
        View noData = ToolBarUtils.getEmptyView(LayoutInflater.from(getActivity()), mRecyclerView, "新线路规划设计中", R.drawable.ic_empty_custom_line);
        mAdapter.setEmptyView(noData);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter acts as the divider's provider, supplying both the drawable and the 10 dp
        // size.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PreSellLine.LineInfo lineDetailInfo = mDataList.get(position);
                LineDetailActivity.launch(getActivity(), lineDetailInfo.id, lineDetailInfo.lineType, null, null);
            }
        });
        //直接在列表中也能购票
        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                PreSellLine.LineInfo routeBean = mDataList.get(position);
                // Only the buy button on a row not yet bought reacts. Taps on purchased rows, or
                // on other children, do nothing.
                if (view.getId() == R.id.all_line_item_buy_ticket && routeBean.buyStatus == 0) {
                    if (UserKeeper.getInstance().isLogin()) {
                        BuyTicketActivity.launch(getActivity(), routeBean.id, null, null, "");
                    } else {
                        // A user who is not logged in is sent to the login screen instead of the
                        // ticket screen.
                        LoginActivity.launch(getActivity());
                    }
                }
            }
        });
        initError();
    }

    private void goBuyTicket(Route routeBean) {
        if (UserKeeper.getInstance().isLogin()) {
            BuyTicketActivity.launch(getActivity(), routeBean.routeId, routeBean.onStation, routeBean.offStation, routeBean.channelId);
        } else {
            LoginActivity.launch(getActivity());
        }
    }

    @Override
    protected Status getCurrentStatus() {
        // The page starts in the loading state until the first response arrives.
        return Status.STATUS_LOADING;
    }

    private void initError() {
        // The error view may not exist yet. In that case no retry listener is set here, and
        // showError calls this again after switching to the error state.
        if (mErrorView == null) {
            return;
        }
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry shows the loading state and restarts from page 1.
                switchStatus(Status.STATUS_LOADING);
                pageIndex = 1;
                mPresenter.loadPreSellLines(REQUEST_DATA_NUM, pageIndex);
            }
        });
    }


    @Override
    public void showError(String msg) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        toastMsg(msg);
        // A failed load-more only marks the adapter's footer as failed and keeps the rows already
        // shown. Any other failure replaces the page with the error state.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFailure();
        } else {
            switchStatus(Status.STATUS_ERROR);
            initError();
        }
    }


    @Override
    protected void lazyInitView(View parentView) {
        if (!mIsFirstQuery) {
            mIsFirstQuery = true;
            pageIndex = 1;
            mPresenter.loadPreSellLines(REQUEST_DATA_NUM, pageIndex);
        }
    }

    @Override
    protected PreSaleLineContract.IHolidayPresenter initPresenter() {
        return new PreSaleLinePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null until initView builds it. Skipping the reload during a load-more keeps
        // pageIndex and the pending response consistent.
        if (mAdapter != null && mAdapter.isLoadingMore()) {
            return;
        }
        // Unless a load-more is running, a resume reloads page 1, which drops any later pages
        // loaded before.
        pageIndex = 1;
        mPresenter.loadPreSellLines(REQUEST_DATA_NUM, pageIndex);
    }

    @Override
    public void requestMoreData() {
        // The counter moves forward only when the page arrives. For example, after page 1 this
        // asks for page 2.
        int nextPage = pageIndex + 1;
        mPresenter.loadPreSellLines(REQUEST_DATA_NUM, nextPage);
    }

    @Override
    public void showLoadPreSellLinesSuccess(List<PreSellLine.LineInfo> list) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // Returns the page to normal even from the loading or error state, before the rows are
        // filled.
        switchStatus(Status.STATUS_NORMAL);
        // On load-more, the counter advances and the items are appended. For example, page 2
        // returning 7 items sets pageIndex to 2 and turns off load-more. On a reload, the data is
        // replaced and the more-pages flag is reset from the size of page 1.
        if (mAdapter.isLoadingMore()) {
            pageIndex++;
            mAdapter.loadMoreFinish(list.size() == REQUEST_DATA_NUM, list);
        } else {
            mAdapter.setHasMore(list.size() == REQUEST_DATA_NUM);
            mAdapter.resetData(list);
        }
    }
}
