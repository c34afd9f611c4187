/*
 * Shows a paged, searchable list of bus routes, or, when started with an Enterprise extra, that
 * enterprise's routes with the search bar hidden. initView wires the adapter, the clicks and two
 * Rx streams, then asks the presenter for the first page. The presenter answers through
 * onSearchLineLoaded, onEnterpriseLineLoaded or one of the error callbacks. One AllLineCondition
 * is shared by every request and changed in place: a new search or a retry sets index to 0, while
 * load-more sets it to the number of rows already held. A page counts as full at 10 rows, which
 * decides whether more can be loaded.
 */
package net.welnobex.ydbus.module.user.line.all;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.Enterprise;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class AllLineActivity extends AppBaseActivity<AllLineContract.IAllLineView, AllLineContract.IAllLinePresenter> implements AllLineContract.IAllLineView, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.all_line_recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.all_line_tv_type)
    TextView mTvType;
    @BindView(R.id.all_line_et_search)
    EditText mEtSearch;
    @BindView(R.id.all_line_ll_search_container)
    LinearLayout mLLSearchContainer;

    /**
     * Read from the "data" extra in initData. When it is non-null, the screen switches to
     * enterprise mode for the title, the search bar and the presenter call used to load data.
     */
    private Enterprise mEnterprise;

    private AllLineAdapter mAdapter;
    /**
     * Backing list handed to the adapter. The click handlers index into it by adapter position,
     * and requestMoreData uses its size as the next offset.
     */
    private List<Route> mAllLines = new ArrayList<>();
    /**
     * Reused for every query, so a field set by one request carries over to the next unless it is
     * reset; this class only changes index and queryKey.
     */
    private AllLineCondition mCondition = new AllLineCondition();

    /**
     * Created only by showDapengTag, whose click handlers dereference it.
     */
    private PopupWindow mPopupWindow;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AllLineActivity.class));
    }

    /**
     * Stores the enterprise under the "data" key, which initData reads back with
     * getSerializableExtra.
     */
    public static void launch(Context context, Enterprise enterprise) {
        Intent intent = new Intent(context, AllLineActivity.class);
        intent.putExtra("data", enterprise);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_all_line;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null when launched through the one-argument launch, which selects the all-routes title
        // and search mode.
        mEnterprise = (Enterprise) getIntent().getSerializableExtra("data");
        // The progress dialog stays up until a loaded or an error callback dismisses it.
        showProcessDialog(true);
        if (mEnterprise != null) {
            requestBaseInit(mToolbar, "企业专属线路");
        } else {
            requestBaseInit(mToolbar, getPageTitle());
        }
        initView();
    }

    private void initView() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AllLineAdapter(mAllLines);
        mAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecycleView);
        // Shown by the adapter when its data is empty, for example after a search that matches
        // nothing.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecycleView, "没有搜索到相关线路", R.drawable.ic_empty_search_address));

        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Position i is used directly as an index into mAllLines, so adapter positions
                // must line up with that list.
                Route allLine = mAllLines.get(i);
                LineDetailActivity.launch(AllLineActivity.this, allLine);
            }
        });

        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int i) {
                Route allLine = mAllLines.get(i);
                // A null route is also sent to login, so the ticket screen only receives a routeId
                // from a non-null route while the user is logged in.
                boolean login = UserKeeper.getInstance().isLogin();
                if (!login || allLine == null) {
                    LoginActivity.launch(AllLineActivity.this);
                } else {
                    BuyTicketActivity.launch(AllLineActivity.this, allLine.routeId);
                }
            }
        });

        // The adapter itself supplies the divider drawable and size through DrawableProvider.
        mRecycleView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecycleView.setAdapter(mAdapter);

        mAdapter.setLoadMoreView(LayoutInflater.from(AllLineActivity.this)
                .inflate(R.layout.item_load_more, mRecycleView, false));
        LayoutInflater.from(AllLineActivity.this).inflate(R.layout.item_load_more_failure, mRecycleView,
                false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.reloadMore();
            }
        });

        // Any scroll state change passes the search field to AndroidUtils.hideSoftInput. The empty error
        // consumer keeps a stream error from being rethrown as unhandled.
        RxRecyclerView.scrollStateChanges(mRecycleView)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        if (mEtSearch != null)
                            AndroidUtils.hideSoftInput(AllLineActivity.this, mEtSearch);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });

        // skip(1) drops the current text that textChanges emits on subscription, so only edits
        // trigger searches. debounce waits for a 500 ms pause in typing, so typing "12" quickly
        // sends one query for "12" instead of two.
        Observable<CharSequence> searchObj = RxTextView.textChanges(mEtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS);
        // Debounced values are moved onto the activity's handler scheduler before they touch
        // mCondition or the presenter.
        searchObj.observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence s) {
                        // Resetting index makes the reply a fresh first page; onSearchLineLoaded
                        // then replaces the rows instead of appending, unless the adapter still
                        // reports a load-more in progress.
                        mCondition.index = 0;
                        // Whitespace is trimmed, so a query of only spaces is sent as an empty
                        // key.
                        mCondition.queryKey = s.toString().trim();
                        mPresenter.queryLine(mCondition);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });

        // Enterprise mode hides the search container, so no searches are typed there. The other
        // mode starts with a query using the condition's defaults.
        if (mEnterprise != null) {
            mLLSearchContainer.setVisibility(View.GONE);
            mPresenter.loadEnterpriseLine(mCondition);
        } else {
            mLLSearchContainer.setVisibility(View.VISIBLE);
            mPresenter.queryLine(mCondition);
        }
    }

    /**
     * Places a popup just right of the search hint. x is 40.8 dp plus the width of the
     * input_line_no_search string measured with the search field's paint; y is the field's top on
     * screen plus 1.92 dp. Tapping the label writes the enterprise name into the search field,
     * which starts a search through the text stream; the close icon only dismisses the popup.
     */
    @Deprecated
    private void showDapengTag(final String enterpriseName) {
        View popupView = LayoutInflater.from(AllLineActivity.this).inflate(R.layout.popup_window_dapeng_tag, mLLSearchContainer, false);
        mPopupWindow = new PopupWindow(AllLineActivity.this);
        mPopupWindow.setContentView(popupView);

        TextView tvDapeng = (TextView) popupView.findViewById(R.id.popupwindow_go_to_dapeng);
        tvDapeng.setText(enterpriseName);
        ImageView ivCancel = (ImageView) popupView.findViewById(R.id.popupwindow_close);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        tvDapeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSearch.setText(enterpriseName);
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        mPopupWindow.setWidth(DimensionUtils.dip2px(AllLineActivity.this, 116.19f));
        mPopupWindow.setHeight(DimensionUtils.dip2px(AllLineActivity.this, 24.96f));
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float x = DimensionUtils.dip2px(AllLineActivity.this, 40.8f) + mEtSearch.getPaint().measureText(getString(R.string.input_line_no_search));

        int[] location = new int[2];
        mEtSearch.getLocationOnScreen(location);
        int y = location[1];
        y += DimensionUtils.dip2px(AllLineActivity.this, 1.92f);
        mPopupWindow.showAtLocation(mLLSearchContainer, Gravity.NO_GRAVITY, (int) x, y);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "所有线路";
    }

    @Override
    protected AllLineContract.IAllLinePresenter initPresenter() {
        return new AllLinePresenter(mLifecycleProvider, getHandler());
    }

    /**
     * An error during load-more marks only the footer as failed and keeps the rows. Otherwise the
     * dialog is dismissed, and the state view's error view gets a retry listener that restarts
     * from index 0 with queryLine.
     */
    @Override
    public void showError(String errorMsg) {
        toastMsg(errorMsg);
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFailure();
        } else {
            dismissProcessDialog();
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProcessDialog(true);
                    mCondition.index = 0;
                    mPresenter.queryLine(mCondition);
                }
            });
        }
    }

    /**
     * Replaces all rows without touching the adapter's has-more flag.
     */
    @Override
    @Deprecated
    public void onAllLineLoaded(List<Route> allLineList) {
        dismissProcessDialog();
        mAdapter.resetData(allLineList);
    }

    @Override
    public void onEnterpriseLineLoaded(List<Route> enterpriseLines) {
        dismissProcessDialog();
        mAdapter.resetData(enterpriseLines);
    }

    /**
     * Retry reloads with the condition as it stands; unlike showError, there is no toast and index
     * is not reset.
     */
    @Override
    public void onEnterpriseLineError(String message) {
        dismissProcessDialog();
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProcessDialog(true);
                mPresenter.loadEnterpriseLine(mCondition);
            }
        });
    }

    @Override
    public void onSearchLineLoaded(List<Route> searchedLines) {
        dismissProcessDialog();
        boolean loadingMore = mAdapter.isLoadingMore();
        if (loadingMore) {
            // A page of exactly 10 rows means more may follow: 10 rows sets has-more to true,
            // while 7 rows sets it to false. Load-more appends the page, and a first page replaces
            // the data.
            mAdapter.loadMoreFinish(searchedLines.size() == 10, searchedLines);
        } else {
            mAdapter.setHasMore(searchedLines.size() == 10);
            mAdapter.resetData(searchedLines);
        }
    }

    @Override
    public void requestMoreData() {
        // With 20 rows held, the next request starts at offset 20. queryKey keeps the last search,
        // so paging continues the same query.
        mCondition.index = mAllLines.size();
        mPresenter.queryLine(mCondition);
    }
}
