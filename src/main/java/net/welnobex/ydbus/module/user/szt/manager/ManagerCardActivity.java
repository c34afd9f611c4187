/*
 * Shows the user's bound cards and an order list on one scrolling RecyclerView, and is the entry
 * point for binding, unbinding and opening orders. The order adapter owns the list, while the card
 * list, bind entry and tips sit in its header. Each request goes through the presenter with the
 * shared mCondition, whose cardNo or orderId is set just before the call. Answers come back
 * through the show callbacks. When opened from home with no bound cards, it jumps straight to the
 * bind screen.
 */
package net.welnobex.ydbus.module.user.szt.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.ActivityUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.ConfirmSZTResult;
import net.welnobex.ydbus.bean.apibean.MySZT;
import net.welnobex.ydbus.bean.apibean.SZTOrder;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.home.HomeActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.module.user.szt.bind.BindSZCardActivity;

public class ManagerCardActivity extends AppBaseActivity<ManagerCardContract.IManagerCardView, ManagerCardContract.IManagerCardPresenter> implements ManagerCardContract.IManagerCardView, View.OnClickListener {

    /**
     * Both request codes lead to a card reload in onActivityResult when the result is RESULT_OK.
     */
    public static final int REQUEST_BIND = 100;
    public static final int REQUEST_ORDER_DETAIL = 200;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.state_layout)
    StateViewLayout mStateView;

    private UndealOrderAdapter mOrderAdapter;
    List<SZTOrder> mOrders = new ArrayList<>();
    List<String> mCards = new ArrayList<>();
    private TextView mTips;
    private View mBindLayout;
    private View mUserProtocol;
    private RecyclerView mCardList;
    /**
     * Shared by all presenter calls; each action writes only the field its request needs, so
     * earlier values such as a previous orderId remain set.
     */
    private ManagerCondition mCondition = new ManagerCondition();
    private SZTCardAdapter mCardAdapter;
    private String mFrom;

    @Override
    protected int getContentView() {
        return R.layout.module_szt_ui_manager;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mFrom = getIntent().getStringExtra("from");
        initView();
    }

    private void initView() {
        // Pull-to-refresh is disabled and its listener only stops the spinner, so reloads come
        // from the error retry or from returning with a result.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(false);
            }
        });
        loadView();
        showProcessDialog(true);
        // The first card query starts as soon as the views exist.
        mPresenter.querySZT(mCondition);
    }

    private void loadView() {
        mOrderAdapter = new UndealOrderAdapter(mOrders);
        mOrderAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showProcessDialog();
                // The answer arrives in showOrderDetail or showOrderDetailFailed.
                mCondition.orderId = mOrders.get(position).orderId;
                mPresenter.orderDetail(mCondition);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mOrderAdapter));
        View headerView = initHeader();
        mOrderAdapter.addHeaderView(headerView);
        // Keeps the header, and with it the card list and bind entry, visible when there are no
        // orders.
        mOrderAdapter.setShowHeaderFooterWhenEmpty(true);
        mRecyclerView.setAdapter(mOrderAdapter);
    }

    private View initHeader() {
        // Inflated against the RecyclerView without attaching, so its layout params suit the list
        // while the adapter adds it as a header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.module_szt_header_my_szt,mRecyclerView,false);
        mBindLayout = headerView.findViewById(R.id.bind_layout);
        mUserProtocol = headerView.findViewById(R.id.user_protocol);
        mBindLayout.setOnClickListener(this);
        mUserProtocol.setOnClickListener(this);
        mTips = headerView.findViewById(R.id.tips);
        // As on the bind screen, the first two placeholder characters are replaced by the tips
        // icon.
        SpannableString spannableString = new SpannableString("占位 " + getResources().getString(R.string.szt_my_tips));
        ImageSpan span = new ImageSpan(this, R.drawable.ic_tips, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span,0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTips.setText(spannableString);
        mCardList = headerView.findViewById(R.id.recyclerview_card);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        // Auto-measure plus disabled nested scrolling let the card list grow to its content and
        // scroll with the outer list instead of on its own.
        manager.setAutoMeasureEnabled(true);
        mCardList.setLayoutManager(manager);
        mCardList.setNestedScrollingEnabled(false);
        mCardAdapter = new SZTCardAdapter(mCards);
        mCardAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                // Only the delete button inside a card row starts an unbind, for that row's card.
                if (view.getId() == R.id.delete_card){
                    showDeleteDialog(mCards.get(position));
                }
            }
        });
        mCardList.addItemDecoration(new DrawableDivider(mCardAdapter));
        mCardList.setAdapter(mCardAdapter);
        return headerView;
    }

    /**
     * The card number is stored in mCondition only when the user confirms; cancelling sends
     * nothing.
     */
    private void showDeleteDialog(final String cardNo) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content(String.format("确认解绑 %s 吗？",cardNo))
                .positiveText("解绑")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        mCondition.cardNo = cardNo;
                        mPresenter.unBind(mCondition);
                    }
                })
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private boolean isFromHome(){
        // mFrom is cleared after any RESULT_OK return, so this can hold only until the first such
        // return.
        return !TextUtils.isEmpty(mFrom) && mFrom.equals(HomeActivity.class.getCanonicalName());
    }


    private void goBindCard() {
        Intent intent = new Intent(this,BindSZCardActivity.class);
        // Tells the bind screen who opened it; it is started for a result so its RESULT_OK
        // triggers a reload here.
        intent.putExtra("from",ManagerCardActivity.class.getCanonicalName());
        ActivityUtil.startActivityForResult(this,intent,REQUEST_BIND);
    }

    @Override
    public String getPageTitle() {
        return "我的深圳通";
    }

    @Override
    public Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    public ManagerCardContract.IManagerCardPresenter initPresenter() {
        return new ManagerCardPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showMySZTFailure(String msg) {
        dismissProcessDialog();
        // The toast and retry handler apply only while the state view is not in its normal state;
        // once content is shown, a failed reload is silent.
        if (!(mStateView.getStatus() == Status.STATUS_NORMAL)) {
            toastMsg(msg);
            // Retry repeats the same card query with the shared condition.
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProcessDialog(true);
                    mPresenter.querySZT(mCondition);
                }
            });
            return;
        }

    }

    @Override
    public void showMySZTSuccess(MySZT mySZT) {
        dismissProcessDialog();
        // A null result only closes the dialog and leaves the list unchanged.
        if (mySZT == null){
            return;
        }
        if (mySZT.cardList != null){
            // A home launch with zero cards goes to binding without filling the card list; any
            // other non-null list replaces the adapter data.
            if (mySZT.cardList.size() == 0 && isFromHome()){
                //去绑卡
                goBindCard();
            }else{
                mCardAdapter.resetData(mySZT.cardList);
                // The bind entry shows only below three cards: two cards keep it visible, three
                // hide it, matching the bind screen's three-card limit dialog.
                mBindLayout.setVisibility(mySZT.cardList.size()<3?View.VISIBLE:View.GONE);
            }
        }
    }

    @Override
    public void showSZTSucccess(ConfirmSZTResult result) {

    }

    @Override
    public void showSZTFailure(String msg) {
        toastMsg(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_BIND){
                // Clearing mFrom stops a still-empty card list from sending the user back to the
                // bind screen after returning.
                mFrom = null;
                mPresenter.querySZT(mCondition);
            }
            if (requestCode == REQUEST_ORDER_DETAIL){
                mFrom = null;
                mPresenter.querySZT(mCondition);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_layout:
                goBindCard();
                break;
            case R.id.user_protocol:
                WebBrowserActivity.launchForUrl(this, ConfigParameter.H5_SZT_USER_NOTICE, false);
                break;
        }
    }

    @Override
    public void showOrderDetail(UserOrder order) {
        dismissProcessDialog();
        Intent intent = new Intent(this, UserOrderDetailActivity.class);
        intent.putExtra("extra_user_order",order);
        // Opened for a result so a RESULT_OK from the detail screen reloads the cards.
        ActivityUtil.startActivityForResult(this,intent,REQUEST_ORDER_DETAIL);
    }

    @Override
    public void showOrderDetailFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showRefundFailure(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showRefundSuccess() {
        dismissProcessDialog();
        toastMsg("退款成功");
    }

    @Override
    public void showUnbindFailure(String msg) {
        dismissProcessDialog();
        // The message is matched against this exact text to detect pending orders blocking the
        // unbind; any other message is only toasted.
        if (msg.equals("未处理")){
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("您还有待处理的订单，不能清空绑定的深圳通卡")
                    .positiveText("我知道了")
                    .show();
        }else{
            toastMsg(msg);
        }

    }

    @Override
    public void showUnbindSuccess(List<String> cardNo) {
        dismissProcessDialog();
        // The list passed in is the card list after unbinding; it replaces the adapter data and
        // reapplies the three-card rule to the bind entry.
        if (cardNo != null){
            mCardAdapter.resetData(cardNo);
            mBindLayout.setVisibility(cardNo.size()<3?View.VISIBLE:View.GONE);
        }
    }

}
