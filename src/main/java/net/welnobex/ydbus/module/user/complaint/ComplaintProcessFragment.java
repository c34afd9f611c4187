/*
 * Shows one page of the passenger complaint list, with pull-to-refresh and load-more paging; the
 * page lists either in-progress or finished complaints, depending on its position argument. The
 * fragment owns one ComplaintCondition and passes its index, size and type to the presenter's
 * queryComplaintList. The presenter answers through showComplaintListSuccess or showError on the
 * main thread. The index is moved before each page request and moved back when a load-more fails.
 */
package net.welnobex.ydbus.module.user.complaint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ComplaintProcessFragment extends AppBaseFragment<ComplaintProcessContract.IComplaintProcessView, ComplaintProcessContract.IComplaintProcessPresenter> implements ComplaintProcessContract.IComplaintProcessView, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Shared request state: index is the page number, size is the page length and type is the
     * status filter. Every query sends this same instance, so a change here affects the next
     * request.
     */
    private ComplaintCondition mCondition = new ComplaintCondition();
    private ComplaintProcessAdapter mAdapter;
    /**
     * List handed to the adapter at construction; item clicks look entries up here by adapter
     * position.
     */
    private List<PassengerComplaint> passengerComplaints = new ArrayList<>();

    /**
     * Stores the tab position under the "data" key, which initView reads back. Position 0 selects
     * processing complaints and any other value selects finished ones.
     */
    public static ComplaintProcessFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("data", position);
        ComplaintProcessFragment complaintProcessFragment = new ComplaintProcessFragment();
        complaintProcessFragment.setArguments(bundle);
        return complaintProcessFragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_complaint_process;
    }

    @Override
    protected Status getCurrentStatus() {
        // Reports loading as the starting status; showComplaintListSuccess later switches it to
        // normal.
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
    protected void initView(View rootView) {
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // Pull-to-refresh stays off until the first successful response turns it on, so the user
        // cannot start a refresh while the initial query runs.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProcessDialog();
                // A refresh restarts paging at page 1. The adapter is not in load-more mode then,
                // so the result replaces the shown data.
                mCondition.index = 1;
                mPresenter.queryComplaintList(mCondition);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ComplaintProcessAdapter(passengerComplaints);
        recyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes passengerComplaints directly; a null entry is
                // ignored instead of opening the detail screen.
                PassengerComplaint passengerComplaint = passengerComplaints.get(position);
                if (passengerComplaint == null) {
                    return;
                }
                ComplaintProcessDetailActivity.launch(mActivity, passengerComplaint);
            }
        });
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, recyclerView);
        if (getArguments().getInt("data") == 0) {
            mCondition.type = "PROCESSING";
        } else {
            mCondition.type = "FINISHED";
        }
        // The first query runs only after type is set above, using the index the new
        // ComplaintCondition starts with.
        showProcessDialog();
        mPresenter.queryComplaintList(mCondition);
    }

    @Override
    protected ComplaintProcessContract.IComplaintProcessPresenter initPresenter() {
        return new ComplaintProcessPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void requestMoreData() {
        // Moves to the next page before querying; showError moves it back if the request fails.
        mCondition.index++;
        mPresenter.queryComplaintList(mCondition);
    }

    @Override
    public void showComplaintListSuccess(List<PassengerComplaint> data) {
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        dismissProcessDialog();
        switchStatus(Status.STATUS_NORMAL);
        // A page with at least size items means more may follow. With size 10, a reply of 10 keeps
        // load-more on and a reply of 7 turns it off. In load-more mode the page is appended;
        // otherwise it replaces the list.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(data.size() >= mCondition.size, data);
        } else {
            mAdapter.setHasMore(data.size() >= mCondition.size);
            mAdapter.resetData(data);
        }

        // After either path, an empty adapter gets an empty view whose message is chosen by the
        // type filter.
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(mActivity), recyclerView, mCondition.type.equals("PROCESSING") ? "暂无处理中投诉" : "暂无已处理投诉", R.drawable.ic_empty_custom_line));
        }
    }

    @Override
    public void showError(String message) {
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        if (mAdapter.isLoadingMore()) {
            // Rolls the page number back so the next requestMoreData asks for the same page again;
            // a failed request for page 3 leaves index at 2. A failed refresh is not in load-more
            // mode and leaves index at 1.
            mCondition.index--;
            mAdapter.loadMoreFailure();
        }
        dismissProcessDialog();
        toastMsg(message);
    }
}
