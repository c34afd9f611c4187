/*
 * Shows the user's trip history as a paged list of 20 items per request, with pull-to-refresh and
 * load-more at the list end. The activity asks the presenter for a page and receives the result
 * through listUserRouteSuccess or listUserRouteError. The field index holds the next page number
 * to request, and index equal to 2 in the success callback is how a first-page result is
 * recognised. The first page is rebuilt with group header rows inserted, and later pages are
 * appended. Tapping a trip row opens the taxi route screen with that trip's call request id.
 */
package net.welnobex.ydbus.module.user.myroute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.taxi.TaxiRouteActivity;
import net.welnobex.ydbus.module.taxi.bean.UserTripBean;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class MyRouteActivity extends AppBaseActivity<MyRouteContract.IMyRouteView, MyRouteContract.IMyRoutePresenter>
implements MyRouteContract.IMyRouteView{
    private Handler mHandler = new Handler();


    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;
    @BindView(R.id.layout_recyclerview)
    RecyclerView layoutRecyclerview;
    MultiTypeAdapter adapter;
    /**
     * Gate for load-more: it is set after a non-empty page arrives and cleared on each load-more
     * trigger, so a second trigger before the response does not request another page.
     */
    boolean isSuccess;
    boolean isSwipeRefresh;
    /**
     * Rows currently shown, headers included; its size is the insert position for appended pages.
     */
    List<UserTripBean> datas = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyRouteActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.module_myroute;
    }

    /**
     * Next page to request, starting at 1.
     */
    int index = 1;
    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "我的行程";
    }

    @Override
    protected MyRouteContract.IMyRoutePresenter initPresenter() {
        return new MyRoutePresenter(mLifecycleProvider,getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        layoutRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(layoutRecyclerview, this);
        adapter.isLoadMore(true);
        adapter.setOnLoadMoreListener(new XRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isSuccess) {
                    // Requests the current index and advances it; e.g. with index 2 this asks for
                    // page 2 and leaves 3.
                    mPresenter.listUserRoute(index++, 20);
                    isSwipeRefresh = false;
                }
                isSuccess = false;
            }

            @Override
            public void onRetry() {

            }
        });
        adapter.setOnClickListener(new MultiTypeAdapter.ClickListener() {
            @Override
            public void onSimpleClick(UserTripBean data) {
                TaxiRouteActivity.launch(MyRouteActivity.this,data.getCallRequestId());
            }
        });
        layoutRecyclerview.setAdapter(adapter);
        // Requests page 1 and leaves index at 2, which marks the response as a first page.
        mPresenter.listUserRoute(index++, 20);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging so the page-1 response is treated as a first page and the next
                // load-more asks for page 2. Load-more is re-enabled in case an earlier short page
                // had turned it off.
                index = 2;
                mPresenter.listUserRoute(1, 20);
                isSwipeRefresh = true;
                adapter.isLoadMore(true);
            }
        });
    }

    @Override
    public void listUserRouteError(String error) {
        adapter.showLoadError();
        ToolBarUtils.stopRefresh(refresh_layout);
        toastMsg(error);
    }

    @Override
    public void listUserRouteSuccess(List<UserTripBean> userTripBeans) {
        ToolBarUtils.stopRefresh(refresh_layout);
        // An empty or null page ends paging; isSuccess stays false, so later load-more triggers
        // send nothing.
        if (userTripBeans == null || userTripBeans.size() == 0) {
            adapter.showLoadComplete();
            adapter.isLoadMore(false);
        } else {
            if (index == 2) {
                // A first page shorter than 20 means there are no further pages, so load-more is
                // turned off at once.
                if (userTripBeans.size() < 20) {
                    adapter.isLoadMore(false);
                }
                // Header placement rests on the first trip only. When it is in progress (1) or
                // pending payment (4), an unfinished header goes first and, if the list then has
                // at least three rows, a finished header goes at index 2, right after that first
                // trip. With 5 trips this gives 6 rows, then 7 with headers at 0 and 2. Otherwise
                // a single finished header leads the list.
                if (userTripBeans.get(0).getShowStatus() == 1 || userTripBeans.get(0).getShowStatus() == 4) {
                    UserTripBean bean = new UserTripBean();
                    bean.setType(0);
                    bean.setGroupName("未结束");
                    userTripBeans.add(0, bean);
                    if (userTripBeans.size() >= 3) {
                        UserTripBean bean_1 = new UserTripBean();
                        bean_1.setType(0);
                        bean_1.setGroupName("已结束");
                        userTripBeans.add(2, bean_1);
                    }
                } else {
                    UserTripBean bean = new UserTripBean();
                    bean.setType(0);
                    bean.setGroupName("已结束");
                    userTripBeans.add(0, bean);
                }

                // The first page replaces datas, so later appends count from this list, headers
                // included.
                datas = userTripBeans;
                adapter.setDataList(userTripBeans);
            } else {
                // Appends at the current row count before datas grows, keeping both in step.
                adapter.addAll(datas.size(), userTripBeans);
                datas.addAll(userTripBeans);
            }
            isSuccess = true;
        }
    }


    @OnClick(R.id.iv_home)
    public void onViewClicked() {
       finish();
    }
}
