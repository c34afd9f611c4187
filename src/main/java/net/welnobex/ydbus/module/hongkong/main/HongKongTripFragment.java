/*
 * Shows a paged list of Hong Kong tourist routes with pull-to-refresh, load-more, an error view
 * with retry, and a bottom bar driven by scrolling. Every presenter request shares one
 * TouristTicketCondition: pageNo and label are set before each list request, and orderId before a
 * cancel. The list loads once, on the first lazy load. Whenever the fragment becomes visible, or
 * resumes while visible, the presenter's init runs, and showInit opens a dialog for an unpaid
 * order with a cancel or pay choice. Results come back as view callbacks that adjust the page
 * counter, the refresh layout and the adapter.
 */
package net.welnobex.ydbus.module.hongkong.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteInfo;
import net.welnobex.ydbus.module.hongkong.bean.TouristTicketCondition;
import net.welnobex.ydbus.module.hongkong.line.LineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.QuickReturnOnScrollChangeListener;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayOldActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class HongKongTripFragment extends LazyLoadFragment<HongKongTripContract.IHongKongTripView, HongKongTripContract.IHongKongTripPresenter> implements HongKongTripContract.IHongKongTripView, BaseRecyclerViewAdapter.OnLoadingMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.btn_didi_all_line)
    TextView TvAllLine;
    @BindView(R.id.btn_didi_bus_guide)
    TextView tvDisiGuide;

    /**
     * Label of the latest newInstance call, read only when a fragment has no arguments; each
     * instance reads its own label from its arguments bundle.
     */
    private static String sLabel;
    /**
     * Created in initLines and later used by the list callbacks to tell a load-more result from a
     * refresh.
     */
    private HongKongTripAdapter mAdapter;
    private CenterDialog mUnPaidDialog;
    /**
     * The unpaid order and its id are read by the dialog buttons when they are clicked, not when
     * the dialog is built.
     */
    private ShuttleOrder mUnPaidOrder;
    private String mUnPaidOrderId;
    /**
     * Mirrors the last value given to setUserVisibleHint; onResume only calls init while it is
     * true.
     */
    private boolean isVisible = false;
    /**
     * Set after the first refresh, so a later lazyInitView call does not reset the list to page 1.
     */
    private boolean isFirstLoad = false;
    /**
     * The adapter is built on this list, and item clicks read from it by adapter position.
     */
    private List<TouristRouteInfo> hongKongRoutes = new ArrayList<>();
    /**
     * One condition object is reused for every request, so page, label and order id carry over
     * between calls.
     */
    private TouristTicketCondition mCondition = new TouristTicketCondition();

    @Override
    protected int getContentView() {
        return R.layout.module_hongkong_trip_fragment_main_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ToolBarUtils.addTopRefresh(swipeRefreshLayout, mActivity);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Starts in the normal status; showLineFailed may later switch it to the error status.
        switchStatus(Status.STATUS_NORMAL);
        //nestedScrollView监听
        QuickReturnOnScrollChangeListener quickReturnOnScrollChangeListener = new QuickReturnOnScrollChangeListener();
        // Before the first layout the height is 0, so the bar's measured height is read after
        // AndroidUtils.prepareView instead.
        int height = mLayoutBottom.getHeight();
        if (height == 0) {
            AndroidUtils.prepareView(mLayoutBottom);
            height = mLayoutBottom.getMeasuredHeight();
        }
        // The footer item gets the bar's real height, which the zero check above ensures is not 0
        // before the first layout.
        quickReturnOnScrollChangeListener.addFooterItem(new QuickReturnOnScrollChangeListener.Item(mLayoutBottom, 0, 2, height, 300));
        nestedScrollView.setOnScrollChangeListener(quickReturnOnScrollChangeListener);
        // The all-lines button is hidden and the guide button is relabelled for this screen.
        TvAllLine.setVisibility(View.GONE);
        tvDisiGuide.setText("乘车须知");
        initLines();
    }


    /**
     * 首次可见时加载线路列表
     */
    @Override
    protected void lazyInitView(View view) {
        if (!isFirstLoad) {
            // The refresh comes before the flag is set, so the flag only marks that a first
            // request was sent, not that it succeeded.
            refresh();
            isFirstLoad = true;
        }
    }

    private void initLines() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mAdapter = new HongKongTripAdapter(hongKongRoutes);
        mRecycleView.setLayoutManager(manager);
        // The empty view, with its placeholder text and icon, shows when the adapter holds no
        // routes.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyViewNew(LayoutInflater.from(getActivity()), mRecycleView, "线路筹备中，敬请期待", R.drawable.ic_empty_hongkong, Color.parseColor("#ff666666")));


        mRecycleView.setAdapter(mAdapter);
        mRecycleView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {

            // The position comes from the adapter and indexes hongKongRoutes, and a null entry
            // does not open the detail page.
            TouristRouteInfo info = hongKongRoutes.get(position);
            if (info != null) {
                LineDetailActivity.launch(getActivity(), info.touristRouteId, info.name);
            }
        });

        //上拉加载
        mAdapter.setOnLoadingMoreListener(this);
        // Load-more requests come back to requestMoreData through the listener set on the line
        // above.
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecycleView);
    }

    public static Fragment newInstance(String label) {
        // The static label is overwritten by every call, so it holds only the most recent one;
        // refresh reads it only when the arguments are missing.
        sLabel = label;
        Fragment fragment = new HongKongTripFragment();
        // The label is kept in the arguments bundle so each instance and its recreation keep it.
        Bundle args = new Bundle();
        args.putString("label", label);
        fragment.setArguments(args);
        return fragment;
    }

    private void refresh() {
        // Going back to page 1 means the reply takes the non-load-more path in showLineSuccess and
        // replaces the list.
        mCondition.pageNo = 1;
        mCondition.label = getArguments() != null ? getArguments().getString("label") : sLabel;
        mPresenter.getTouristRouteList(mCondition);
    }

    @Override
    protected String getPageTitle() {
        return "香港行";
    }


    @OnClick({R.id.btn_didi_bus_suggest, R.id.btn_didi_bus_ticket, R.id.btn_didi_coupon, R.id.btn_didi_bus_guide})
    public void onClick(View view) {
        // Feedback, tickets and coupons open only when isShuttleLogin returns true; the guide
        // opens a web page with no login check.
        switch (view.getId()) {
            case R.id.btn_didi_bus_suggest: {
                if (isShuttleLogin()) {
                    DidiFeedbackActivity.launch(mActivity);
                }
                break;
            }
            case R.id.btn_didi_bus_ticket: {
                if (isShuttleLogin()) {
                    ShuttleTicketActivity.launch(mActivity);
                }
                break;
            }
            case R.id.btn_didi_coupon: {
                if (isShuttleLogin()) {
                    ShuttleCouponActivity.launch(mActivity);
                }
                break;
            }
            case R.id.btn_didi_bus_guide: {
                SystemUtil.goWeb(mActivity, "", ConfigParameter.H5_SHUTTLE_GUIID_HONGKONG);

                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks again for unpaid orders each time the fragment resumes while visible. The null
        // check covers a resume that comes before the presenter exists.
        if (isVisible && mPresenter != null) {
            mPresenter.init(mCondition);
        }
    }

    @Override
    protected HongKongTripContract.IHongKongTripPresenter initPresenter() {
        return new HongKongTripPresenter(mLifecycleProvider, getHandler());
    }

    private void showUnPaidDialog(ShuttleOrder shuttleOrder, String orderId) {
        // If the dialog is already showing, no second one is created; its buttons act on the
        // latest order.
        mUnPaidOrder = shuttleOrder;
        mUnPaidOrderId = orderId;
        // A dialog already on screen is reused; only the fields and the condition's orderId are
        // refreshed.
        if (mUnPaidDialog != null && mUnPaidDialog.getDialog().isShowing()) {
            mCondition.orderId = orderId;
            return;
        }
        mUnPaidDialog = CenterDialog.create(mActivity, false,
                "待支付订单", "您有一个待支付的订单！", "取消订单",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View v) {
                        dialogPlus.dismiss();
                        // The progress dialog stays until showActionFailed or showActionSuccess
                        // dismisses it.
                        showProcessDialog();
                        // The id is read at click time, so a cancel acts on the latest order
                        // passed to showUnPaidDialog.
                        mCondition.orderId = mUnPaidOrderId;
                        mPresenter.cancelOrder(mCondition);
                    }
                }, "立即支付",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View v) {
                        dialogPlus.dismiss();
                        // Payment goes through H5 when the order sets swithH5Pay. Otherwise,
                        // including when the order object is null, the old pay screen opens with
                        // the stored order id.
                        if (mUnPaidOrder != null && mUnPaidOrder.swithH5Pay) {
                            PayTicketOrder ticketOrder = new PayTicketOrder();
                            ticketOrder.cityId = mUnPaidOrder.cityId;
                            ticketOrder.companyId = String.valueOf(mUnPaidOrder.companyId);
                            ticketOrder.orderId = mUnPaidOrder.orderId;
                            ticketOrder.bizType = mUnPaidOrder.bizType;
                            PayUtils.H5Pay(getActivity(), ticketOrder);
                        } else {
                            ShuttlePayOldActivity.launch(mActivity, mUnPaidOrderId);
                        }
                    }
                }).show();
    }

    //加载更多
    @Override
    public void requestMoreData() {
        // The page is advanced before the request. For example, pageNo 2 becomes 3, and a failure
        // rolls it back to 2 in showLineFailed.
        mCondition.pageNo++;
        mPresenter.getTouristRouteList(mCondition);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // This can be called before the presenter is created, so init is skipped in that case.
        if (isVisibleToUser && mPresenter != null)
            mPresenter.init(mCondition);
    }

    @Override
    public void showActionFailed(String msg) {
        // Both action results close the progress dialog opened by the cancel button, then show the
        // server message.
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, msg);
    }

    @Override
    public void showActionSuccess(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, msg);
    }

    @Override
    public void showInit(ShuttleInit shuttleInit) {
        //有待支付订单时弹出提示
        if (shuttleInit.hasUnpaidOrder) {
            // The order, and the id taken from a separate field, are both handed to the dialog.
            showUnPaidDialog(shuttleInit.createOrderRes, shuttleInit.orderId);
        }
    }

    @Override
    public void showLineFailed(String msg) {
        // This undoes the increment from requestMoreData. A failed refresh goes from page 1 to 0
        // and is clamped back to 1.
        mCondition.pageNo--;
        if (mCondition.pageNo < 1) {
            mCondition.pageNo = 1;
        }
        // Pull-to-refresh stays disabled after a failure until showLineSuccess turns it back on;
        // retrying then goes through the error view's click.
        swipeRefreshLayout.setEnabled(false);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        // A failed load-more keeps the rows already shown, while a failed first page replaces the
        // list with the error view, whose click runs refresh again.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFailure();
        } else {
            switchStatus(Status.STATUS_ERROR);
            mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        }
    }

    @Override
    public void showLineSuccess(List<TouristRouteInfo> result) {
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        if (mAdapter.isLoadingMore()) {
            // A page of exactly 20 routes leaves load-more on; a shorter page, such as 13, turns
            // it off. The same rule feeds setHasMore on a refresh.
            mAdapter.loadMoreFinish(result.size() == 20 ? true : false, result);
        } else {
            mAdapter.setHasMore(result.size() == 20 ? true : false);
            // The refresh path replaces the adapter's data with the new page.
            mAdapter.resetData(result);
        }
    }
}
