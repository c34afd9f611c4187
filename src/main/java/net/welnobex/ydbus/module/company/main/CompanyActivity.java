/*
 * Shows a paged list of enterprises for shuttle lines and links to line-apply, process, search and
 * customer-service actions. initData builds the views and then calls refresh, which loads page 1
 * through the presenter. Every request reads one shared CompanyCondition whose pageNo drives
 * paging: refresh and swipe-to-refresh set it to 1, the adapter's load-more callback increments
 * it, and a failed load-more decrements it again. Results come back through showEnterpriseSuccess,
 * which appends or replaces adapter data depending on whether a load-more is running. Errors come
 * back through showError. Tapping a row opens that enterprise's lines.
 */
package net.welnobex.ydbus.module.company.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseIndex;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.module.company.line.CompanyLineActivity;
import net.welnobex.ydbus.module.company.search.CompanySearchActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * Acts as the list's load-more listener, so the adapter calls requestMoreData when the user
 * scrolls to the end.
 */
public class CompanyActivity extends AppBaseActivity<CompanyContract.ICompanyView, CompanyContract.ICompanyPresenter> implements CompanyContract.ICompanyView, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @BindView(value = R.id.toolbar)
    Toolbar mToolBar;
    @BindView(value = R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(value = R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(value = R.id.banner_pager)
    public AutoScrollViewPager viewPager;
    @BindView(value = R.id.banner_layout)
    View bannerLayout;
    @BindView(value = R.id.state_layout)
    StateViewLayout stateViewLayout;
    @BindView(value = R.id.search_layout)
    View searchLayout;
    @BindView(value = R.id.company_scroll)
    View mScrollView;
    @BindView(value = R.id.bottom_layout)
    View mLayoutBottom;

    /**
     * Passed to the adapter at construction, and the item-click handler indexes this list by
     * adapter position, so it must stay the list the adapter shows.
     */
    private List<ShuttleEnterprise> companyList = new ArrayList<>();
    private CompanyAdapter mCompanyAdapter;
    /**
     * Query state shared by all requests. pageNo moves with refresh, load-more and failed
     * load-more, and its city id is also appended to the web page URLs.
     */
    private CompanyCondition mCondition = new CompanyCondition();
    /**
     * Overwritten by every successful response and null until the first one; customerServices
     * falls back to its default number while it is empty.
     */
    private String customerServicePhone;

    @Override
    protected int getContentView() {
        return R.layout.module_company_activity;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "企业线路";
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initData(Bundle savedInstanceState) {
        initView();
        refresh();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {
        requestBaseInit(mToolBar, getPageTitle());
        showProcessDialog(true);
        // Swipe-to-refresh restarts at page 1 but, unlike refresh(), queries without showing the
        // progress dialog.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mCondition.pageNo = 1;
            mPresenter.QueryEnterpriseList(mCondition);
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        // Stays disabled until the first successful load, so the user cannot pull-to-refresh while
        // the initial request is still pending.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setNestedScrollingEnabled(false);

        mCompanyAdapter = new CompanyAdapter(companyList);
        mRecycleView.setAdapter(mCompanyAdapter);
        // Shown by the adapter when it has no rows; tapping it opens the dialer with the number
        // filled in, and the user still has to place the call.
        mCompanyAdapter.setEmptyView(ToolBarUtils.getCallPhoneEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
            }
        }, LayoutInflater.from(this), mRecycleView,
                "如需开通企业班线 请联系:400-000-0000", R.drawable.ic_empty_hongkong, Color.parseColor("#FF222222")));

        mRecycleView.addItemDecoration(new DrawableDivider(mCompanyAdapter));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mCompanyAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter and indexes companyList directly; rows
                // holding null are ignored instead of launching.
                ShuttleEnterprise info = companyList.get(position);
                if (info != null) {
                    CompanyLineActivity.launch(CompanyActivity.this, info);
                }
            }
        });

        // requestMoreData is the callback, and ToolBarUtils then attaches the load-more trigger to
        // this list.
        mCompanyAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mCompanyAdapter, mRecycleView);

        // Hidden until a response reports more than 20 enterprises in total.
        searchLayout.setVisibility(View.GONE);

        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.d("onScrollChange", "scrollY = " + scrollY + "  oldScrollY = " + oldScrollY);
                // The bottom layout shows only while mScrollView is at the very top: scrollY 0
                // shows it, and scrollY 1 or more hides it.
                if (scrollY < 1) {
                    mLayoutBottom.setVisibility(View.VISIBLE);
                } else {
                    mLayoutBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, CompanyActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected CompanyContract.ICompanyPresenter initPresenter() {
        return new CompanyPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Used for the first load and again from the error view. It shows the dialog and always
     * restarts at page 1.
     */
    private void refresh() {
        showProcessDialog();
        mCondition.pageNo = 1;
        mPresenter.QueryEnterpriseList(mCondition);
    }

    @OnClick(value = {R.id.search_layout, R.id.tv_initiate, R.id.tv_customer_service, R.id.company_course, R.id.company_initiate, R.id.tv_customer_process})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                CompanySearchActivity.launch(this);
                break;
            case R.id.tv_initiate:
            case R.id.company_initiate:
                // The apply page opens only when isShuttleLogin() returns true. The process page
                // below has no such gate.
                if (isShuttleLogin()) {
                    // For example, a city id of 5 gives H5_LINE_APPLY followed by "?cityId=5"; the
                    // false flag is passed through to WebBrowserActivity.
                    WebBrowserActivity.launchForUrl(this, Constants.H5_LINE_APPLY + "?cityId=" + mCondition.getCityId(), false);
                }
                break;
            case R.id.company_course:
            case R.id.tv_customer_process:
                WebBrowserActivity.launchForUrl(this, Constants.H5_CUSTOM_FLOW + "?cityId=" + mCondition.getCityId(), false);
                break;
            case R.id.tv_customer_service:
                customerServices();
                break;
        }
    }

    /**
     * 客服电话
     */
    public void customerServices() {
        String phoneNumber = "400-000-0000";
        if (!TextUtils.isEmpty(customerServicePhone)) {
            phoneNumber = customerServicePhone;
        }

        // ACTION_DIAL only pre-fills the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    @Override
    public void requestMoreData() {
        showProcessDialog();
        // The page number advances before the request: after page 1 the next call asks for page 2.
        // showError undoes the step if that request fails.
        mCondition.pageNo = mCondition.pageNo + 1;
        mPresenter.QueryEnterpriseList(mCondition);
    }

    @Override
    public void showEnterpriseSuccess(ShuttleEnterpriseIndex result) {
        dismissProcessDialog();
        // Taken from every successful response, so a response without a phone number resets it to
        // empty and the default number is used again.
        customerServicePhone = result.customerServicePhone;
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        // A load-more in progress appends the new page, and otherwise the list is replaced;
        // hasMore is true only for a full page of 20. For example, 20 rows keep paging on, while
        // 13 rows end it.
        if (mCompanyAdapter.isLoadingMore()) {
            mCompanyAdapter.loadMoreFinish(result.enterpriseInfoList.size() == 20,
                    result.enterpriseInfoList);
        } else {
            mCompanyAdapter.setHasMore(result.enterpriseInfoList.size() == 20);
            mCompanyAdapter.resetData(result.enterpriseInfoList);
        }
        // Once shown, the search bar is never hidden again in this class, even if a later response
        // reports fewer enterprises.
        if (result.totalSize > 20) {
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String showError) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        // Only a failed load-more rolls pageNo back. If a request for page 3 fails, pageNo returns
        // to 2, so the next load-more asks for page 3 again. A failed refresh leaves pageNo at 1.
        if (mCompanyAdapter.isLoadingMore()) {
            mCondition.pageNo = mCondition.pageNo - 1;
            mCompanyAdapter.loadMoreFailure();
        }
        // The listener is set again on every error, and tapping the error view retries from page 1
        // through refresh().
        stateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }
}
