/*
 * Shows the user's charter orders in a list with sticky headers, pull-to-refresh, three filter
 * tabs and a contact-service call dialog. The CharterPresenter loads the orders and reports back
 * through displayCharters, onRefreshComplete and showCallDialog. Loads start on every resume,
 * pull-down, retry, cancel event and successful re-login. The adapter keeps the full list and the
 * current filter is reapplied after each load, while tab taps only re-filter what is already
 * loaded. The views bound in onCreate must exist before onPostCreate picks the initial filter.
 */
package net.welnobex.ydbus.module.chartered;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.event.CancelCharterEvent;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.PtrHeaderUiHandler;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.chartered.adapter.UserCharterAdapter;
import net.welnobex.ydbus.module.chartered.presenter.CharterPresenter;
import net.welnobex.ydbus.module.chartered.view.CharterView;
import net.welnobex.ydbus.widget.StateFrameLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * 包车订单列表界面
 */
public class UserCharterActivity extends BaseMvpActivity implements CharterView {

    @Bind(R.id.user_charter_tv_contact_service)
    TextView mTvContactService;

    @Bind(R.id.user_charter_tv_all)
    TextView mTvAll;

    @Bind(R.id.user_charter_tv_need_process)
    TextView mTvNeedProcess;

    @Bind(R.id.user_charter_tv_have_done)
    TextView mTvHaveDone;

    @Bind(R.id.user_charter_rv)
    RecyclerView mRv;

    @Bind(R.id.stateFrameLayoutView)
    StateFrameLayout mStateFrameLayoutView;

    @Bind(R.id.user_charter_ptr_framelayout)
    PtrFrameLayout ptrFrameLayout;

    private UserCharterAdapter adapter;

    /**
     * Current tab filter; set by setFilter and reapplied to the adapter on every load.
     */
    private CharterFilter filter;

    /**
     * Kept so its headers can be invalidated on data changes and measured by the pull-to-refresh
     * check.
     */
    private StickyRecyclerHeadersDecoration headersDecoration;

    @Override
    public BasePresenter createPresenter() {
        // Every getPresenter() cast in this class depends on this returning a CharterPresenter.
        return buildPresenter();
    }

    public CharterPresenter buildPresenter() {
        return new CharterPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_charter);
        ButterKnife.bind(this);
        setupRecyclerView();
        setupPtrFrameLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A cancelled charter triggers a full reload so the list shows its new state.
     */
    @Subscribe
    public void onCancleCharterEvent(CancelCharterEvent cancelCharterEvent) {
        ((CharterPresenter) getPresenter()).loadCharters();
    }

    private void setupRecyclerView() {
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Gaps between items are 6.72 dp tall and drawn with color 0, which is fully transparent,
        // so they act only as spacing.
        mRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .size(DensityUtils.dpToPx(this, 6.72f))
                .color(0)
                .build()
        );

        adapter = new UserCharterAdapter();

        adapter.setListener(new UserCharterAdapter.CharterClickListener() {
            @Override
            public void onCharterSelected(Charter charter) {
                CharterOrderActivity.start2(UserCharterActivity.this, charter);
            }
        });

        mRv.setAdapter(adapter);
        // The decoration is built on the same adapter, so its headers come from the adapter's
        // data.
        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        mRv.addItemDecoration(headersDecoration);
        // Only onChanged, which notifyDataSetChanged triggers, clears the cached headers;
        // range-level notifications leave them as they were.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });
    }

    private void setupPtrFrameLayout() {
        View header = View.inflate(this, R.layout.layout_header, null);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(new PtrHeaderUiHandler(header));
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                //若最顶部的数据项可见并且为第一项，则可以刷新
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                boolean canDoRefresh = true;
                // An empty list gives no view at the first position, so refresh stays allowed.
                // Otherwise pull-down works only when item 0 is visible and its top sits at least
                // the sticky header's measured height below the list top. With a 40 px header, a
                // top of 40 allows it and a top of 20 does not.
                if (layoutManager.findViewByPosition(firstVisibleItemPosition) != null) {
                    int top = layoutManager.findViewByPosition(firstVisibleItemPosition).getTop();
                    // The header for position 0 serves as the reference height.
                    View stickyHeader = headersDecoration.getHeaderView(mRv, 0);
                    canDoRefresh = (firstVisibleItemPosition == 0 && top >= stickyHeader.getMeasuredHeight());
                }
                return canDoRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((CharterPresenter) getPresenter()).loadCharters();
            }
        });
    }

    /**
     * Clears all three tabs first so only one is marked; a value outside the three cases leaves
     * none selected. It only stores the filter, and the callers pass it to the adapter.
     */
    public void setFilter(CharterFilter filter) {
        mTvAll.setSelected(false);
        mTvNeedProcess.setSelected(false);
        mTvHaveDone.setSelected(false);
        switch (filter) {
            case ALL:
                mTvAll.setSelected(true);
                break;
            case WAIT_PROCESS:
                mTvNeedProcess.setSelected(true);
                break;
            case FINISH:
                mTvHaveDone.setSelected(true);
                break;
            default:
                break;
        }
        this.filter = filter;
    }

    @Override
    public void onRefreshComplete() {
        // Called through CharterView to end the pull-to-refresh animation.
        ptrFrameLayout.refreshComplete();
    }

    @OnClick(R.id.user_charter_tv_all)
    public void onAllClick() {
        setFilter(CharterFilter.ALL);
        // Filtering works on the list already in the adapter; no reload happens.
        adapter.filterCharters(filter);
    }

    @OnClick(R.id.user_charter_tv_need_process)
    public void onNeedProcessClick() {
        setFilter(CharterFilter.WAIT_PROCESS);
        adapter.filterCharters(filter);
    }

    @OnClick(R.id.user_charter_tv_have_done)
    public void onHaveFinishClick() {
        setFilter(CharterFilter.FINISH);
        adapter.filterCharters(filter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final Intent intent = getIntent();
        // The caller's filter arrives as a serializable CharterFilter extra.
        CharterFilter charterFilter = (CharterFilter) intent.getSerializableExtra("charter_filter");
        if (charterFilter == null) {
            filter = CharterFilter.ALL; // 如果未选择类型，默认进入全部订单列表
        } else {
            filter = charterFilter;
        }
        setFilter(filter);
        // Hands the list to the state layout as its content view.
        mStateFrameLayoutView.attachContentView(mRv);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume also refreshes the list when the user comes back from an
        // order's detail screen.
        super.onResume();
        ((CharterPresenter) getPresenter()).loadCharters();
    }

    @Override
    public boolean shouldInterceptProcessDialog() {
        // Returns false for the base class's process-dialog hook.
        return false;
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        ((CharterPresenter) getPresenter()).loadCharters();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code from a login started after a token error. Success reloads the list, and
        // cancel leaves this screen.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                ((CharterPresenter) getPresenter()).loadCharters();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                onBackPressed();
            }
        }
    }

    @Override
    public void displayCharters(List<Charter> charters) {
        // Stores the full list first, then reapplies the current tab so a reload keeps the user's
        // chosen filter.
        adapter.setCharters(charters);
        adapter.filterCharters(filter);
    }

    @Override
    public void showCallDialog(final String phone) {
        // Shows the phone number with call and cancel buttons; tapping outside or pressing back
        // also closes it.
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(phone)
                .positiveText(R.string.call)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .show();
    }

    @OnClick(R.id.user_charter_tv_contact_service)
    public void onContactServiceClick() {
        ((CharterPresenter) getPresenter()).contactService();
    }
}
