/*
 * Runs the card management screen: it shows the stored deposit, a header with the bound cards and
 * a bind button, and a list of unprocessed orders. initView builds both adapters and then asks the
 * presenter for cards and orders (querySZT) and for the deposit (checkSZT). The presenter answers
 * through the show* callbacks, which reset the adapters, toggle the bind button, persist the
 * deposit or show a message. All requests share one ManagerCondition, whose orderId or cardNo is
 * set just before the matching call. Results from the bind and order detail screens trigger a
 * fresh querySZT.
 */
package net.welnobex.ydbus.module.user.szt.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.DBUtils;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.ActivityUtil;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.utils.AndroidUtils;
import com.mdroid.view.recyclerView.flexibledivider.DrawableDivider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.base.AppBrowseActivity;
import net.welnobex.ydbus.bean.apibean.ConfirmSZTResult;
import net.welnobex.ydbus.bean.apibean.MySZT;
import net.welnobex.ydbus.bean.apibean.SZTOrder;
import net.welnobex.ydbus.module.home.HomeActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.module.user.szt.bind.BindSZCardActivity;

/**
 * 功能：深圳通管理Fragment
 */
public class ManagerCardFragment extends AppBaseFragment<ManagerCardContract.IManagerCardView, ManagerCardContract.IManagerCardPresenter> implements ManagerCardContract.IManagerCardView, View.OnClickListener {
    /**
     * Starts the page in the loading state; showMySZTSuccess and showMySZTFailure later switch it
     * to normal or error.
     */
    @Override
    public Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    public String getPageTitle() {
        return "我的深圳通";
    }

    @Override
    public ManagerCardContract.IManagerCardPresenter initPresenter() {
        return new ManagerCardPresenter(mLifecycleProvider, getHandler());
    }

    @BindView(R.id.money)
    TextView mMoney;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottom)
    RelativeLayout mBottomLayout;

    /**
     * Both adapters wrap the lists below, and the click handlers read items from those lists by
     * position.
     */
    private UndealOrderAdapter mOrderAdapter;
    private View mBindLayout;

    private RecyclerView mCardList;
    private SZTCardAdapter mCardAdapter;

    List<SZTOrder> mOrders = new ArrayList<>();
    List<String> mCards = new ArrayList<>();

    /**
     * Shared by every presenter call and never reset, so orderId and cardNo keep their last values
     * between requests.
     */
    private ManagerCondition mCondition = new ManagerCondition();

    /**
     * Identifies the caller. isFromHome compares it, and onActivityResult clears it so an empty
     * card list opens the bind screen automatically only once.
     */
    private String mFrom;
    /**
     * Cached deposit shown before checkSZT answers; showSZTSucccess overwrites it.
     */
    private float mDeposit = 0.0f;

    /**
     * Request codes that let onActivityResult tell the bind screen's result from the order detail
     * screen's result.
     */
    public static final int REQUEST_BIND = 100;
    public static final int REQUEST_ORDER_DETAIL = 200;

    @Override
    protected int getContentView() {
        return R.layout.module_szt_ui_manager;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must be non-null here; a missing "from" key gives an empty string.
        mFrom = getArguments().getString("from", "");
        // Falls back to 0f when no deposit has been stored yet.
        mDeposit = DBUtils.read("deposit", 0f);
    }

    @Override
    protected void initView(View parent) {
        requestBaseInit(getPageTitle());
        // For example, a stored 20.0f is shown as "20.0元".
        mMoney.setText(String.valueOf(mDeposit) + "元");
        // Pull-to-refresh is disabled; the listener only stops the spinner and does not reload.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(false);
            }
        });

        final View footer = mBottomLayout;
        int height = footer.getHeight();
        // Before the first layout pass the height is 0, so the footer is prepared and its measured
        // height is used.
        if (height == 0) {
            AndroidUtils.prepareView(footer);
            height = footer.getMeasuredHeight();
        }
        // Lets the bottom layout react to scrolling of the orders list, using the height found
        // above.
        QuickReturnOnScrollListener onScrollListener = new QuickReturnOnScrollListener();
        onScrollListener.addFooterItem(new QuickReturnOnScrollListener.Item(footer, 0,
                1,
                height, 300));
        mRecyclerView.addOnScrollListener(onScrollListener);

        // Adapters must exist before the queries, because their callbacks call resetData on them
        // and read mBindLayout.
        loadView();
        setEmptyAndErrorView();
        mPresenter.querySZT(mCondition);
        mPresenter.checkSZT();
    }

    private void loadView() {
        mOrderAdapter = new UndealOrderAdapter(mOrders);
        mOrderAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Sets orderId and then requests the detail; both showOrderDetail and
                // showOrderDetailFailed dismiss the progress dialog.
                showProcessDialog();
                mCondition.orderId = mOrders.get(position).orderId;
                mPresenter.orderDetail(mCondition);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DrawableDivider(mOrderAdapter));

        // The header stays visible when there are no orders, so the card list and bind button are
        // still shown.
        View header = initHeader();
        mOrderAdapter.addHeaderView(header);
        mOrderAdapter.setShowHeaderFooterWhenEmpty(true);
        mRecyclerView.setAdapter(mOrderAdapter);
    }

    private View initHeader() {
        View header = mInflater.inflate(R.layout.module_szt_header_my_szt, mRecyclerView, false);
        mBindLayout = header.findViewById(R.id.bind_layout);
        mBindLayout.setOnClickListener(this);

        // The card list is nested inside the orders list's header. It auto-measures and does not
        // nested-scroll, so it sizes to its content and the outer list does the scrolling.
        mCardList = (RecyclerView) header.findViewById(R.id.recyclerview_card);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mCardList.setLayoutManager(manager);
        mCardList.setNestedScrollingEnabled(false);
        mCardAdapter = new SZTCardAdapter(mCards);
        mCardAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                // Only taps on the delete button of a card row act; other child clicks are
                // ignored.
                if (view.getId() == R.id.delete_card) {
                    showDeleteDialog(mCards.get(position));
                }
            }
        });
        mCardList.addItemDecoration(new DrawableDivider(mCardAdapter));
        mCardList.setAdapter(mCardAdapter);
        return header;
    }

    @Override
    @OnClick({R.id.read_protocol, R.id.refund})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_layout:
                goBindCard();
                break;
            case R.id.read_protocol:
                Intent intent = new Intent(getActivity(), AppBrowseActivity.class);
                intent.putExtra("url", "http://www.busapp.example/static/szt_user_notice.html");
                intent.putExtra("title", "使用须知");
                startActivity(intent);
                break;
            case R.id.refund:
                showRefundDialog();
                break;
        }
    }

    /**
     * The reload button switches to loading before querying again, so a second failure reaches
     * showMySZTFailure from the loading state.
     */
    private void setEmptyAndErrorView() {
        View error = initErrorView();
        TextView errorBtn = (TextView) error.findViewById(R.id.btn_reload);
        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchStatus(Status.STATUS_LOADING);
                mPresenter.querySZT(mCondition);
            }
        });
    }

    /**
     * Confirming stores the card number in mCondition and calls unBind; the result arrives in
     * showUnbindSuccess or showUnbindFailure.
     */
    private void showDeleteDialog(final String cardNo) {
        new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content(String.format("确认解绑 %s 吗？", cardNo)).positiveText("解绑")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        mCondition.cardNo = cardNo;
                        mPresenter.unBind(mCondition);
                    }
                }).negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Confirming calls refund with the shared condition; on success showRefundSuccess closes the
     * host activity.
     */
    private void showRefundDialog() {
        new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content("押金退款后，将不可以继续使用\n深圳通刷卡支付，确认退款吗？").positiveText("退押金")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        mPresenter.refund(mCondition);
                    }
                }).negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void showMySZTSuccess(MySZT mySZT) {
        dismissProcessDialog();
        switchStatus(Status.STATUS_NORMAL);
        // Null parts of the response are skipped, so the lists keep their previous contents.
        if (mySZT != null) {
            if (mySZT.orderList != null) {
                mOrderAdapter.resetData(mySZT.orderList);
            }
            if (mySZT.cardList != null) {
                // An empty card list on a screen opened from home goes straight to binding, and
                // the card adapter is not reset. Otherwise the bind button shows only below three
                // cards: two cards shows it, three hide it.
                if (mySZT.cardList.size() == 0 && isFromHome()) {
                    goBindCard();
                } else {
                    mCardAdapter.resetData(mySZT.cardList);
                    mBindLayout.setVisibility(mySZT.cardList.size() < 3 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void showMySZTFailure(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        switchStatus(Status.STATUS_ERROR);
        // Tapping anywhere on the error view retries the same query as the reload button.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchStatus(Status.STATUS_LOADING);
                mPresenter.querySZT(mCondition);
            }
        });
    }

    @Override
    public void showRefundSuccess() {
        dismissProcessDialog();
        toastMsg("退款成功");
        // Closes the whole host activity after a successful refund.
        getActivity().finish();
    }

    @Override
    public void showRefundFailure(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showUnbindSuccess(List<String> cards) {
        dismissProcessDialog();
        // The server returns the remaining cards; a null list leaves the card list and bind button
        // unchanged.
        if (cards != null) {
            mCardAdapter.resetData(cards);
            mBindLayout.setVisibility(cards.size() < 3 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showUnbindFailure(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showOrderDetail(UserOrder order) {
        dismissProcessDialog();
        Intent intent = new Intent(getActivity(), UserOrderDetailActivity.class);
        intent.putExtra("extra_user_order", order);
        // Started with REQUEST_ORDER_DETAIL so that an OK result reloads the cards and orders.
        ActivityUtil.startActivity(this, intent, REQUEST_ORDER_DETAIL);
    }

    @Override
    public void showSZTSucccess(ConfirmSZTResult result) {
        // Persists the deposit so the next opening shows it at once, before checkSZT answers.
        mDeposit = result.deposit;
        DBUtils.write("deposit", mDeposit);
        mMoney.setText(String.valueOf(result.deposit) + "元");
    }

    @Override
    public void showSZTFailure(String msg) {
        toastMsg(msg);
    }

    @Override
    public void showOrderDetailFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    private void goBindCard() {
        Intent intent = new Intent(getActivity(), BindSZCardActivity.class);
        // Tells the bind screen which screen opened it.
        intent.putExtra("from", ManagerCardFragment.class.getCanonicalName());
        ActivityUtil.startActivity(this, intent, REQUEST_BIND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK changes nothing. Both request codes clear mFrom before
        // querying, so an empty card list after returning no longer reopens the bind screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_BIND) {
                mFrom = null;
                mPresenter.querySZT(mCondition);
            }
            if (requestCode == REQUEST_ORDER_DETAIL) {
                mFrom = null;
                mPresenter.querySZT(mCondition);
            }
        }
    }

    private boolean isFromHome() {
        // A null or empty mFrom counts as not coming from home.
        return !TextUtils.isEmpty(mFrom) && mFrom.equals(HomeActivity.class.getCanonicalName());
    }
}
