/*
 * Shows the user's custom routes followed by their wish routes in one list and keeps it in sync
 * with the presenter. Setup, pull-to-refresh, a new intent and the error-view retry all reset the
 * offset in mCondition to 0 and call queryLines, and the presenter answers through
 * showLinesSuccess or showError. Scrolling to the end calls requestMoreData, which pages wish
 * lines only, and each page arrives in onWishLineLoad. A page of exactly 10 wish lines is read as
 * a sign that more may follow. With no custom routes, the screen hands off to
 * ApplyNewRouteActivity and closes itself.
 */
package net.welnobex.ydbus.module.user.line.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.WishLine;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.module.user.line.fresh.ApplyNewRouteActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * Serves as both the list view for the presenter and the load-more and child-click listener for
 * its own adapter.
 */
@Deprecated
public class UserLinesActivity extends AppBaseActivity<IUserLineContract.IUserLinesView, IUserLineContract.IUserLinesPresenter> implements
        IUserLineContract.IUserLinesView, UserLineHelper, BaseRecyclerViewAdapter.OnLoadingMoreListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.state_layout)
    StateViewLayout mStateView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private UserLineAdapter mAdapter;

    /**
     * Shared query state: index is the paging offset, and it is set back to 0 whenever the whole
     * list is reloaded.
     */
    private UserLineCondition mCondition = new UserLineCondition();

    private List<MultipleEntity> mLines = new ArrayList<>();

    /**
     * Both lists are replaced on a full load; mWishLines also grows with each loaded page, and its
     * size becomes the next offset.
     */
    private List<MultipleEntity> mUserLines = new ArrayList<>();
    private List<MultipleEntity> mWishLines = new ArrayList<>();

    /**
     * Because concatenation binds tighter than the ternary, a non-null text gets the current time
     * appended (text "img" at time 1000 gives "img1000"), while null gives the time alone.
     */
    private String buildTransaction(String text) {
        return (text == null) ?
                String.valueOf(System.currentTimeMillis()) : text
                + System.currentTimeMillis();
    }


    /**
     * The footer is inflated against the list for its layout params but is not attached to it
     * here.
     */
    private View initFooter() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.module_line_main_footer, mRecyclerView, false);
        View mainLayout = footerView.findViewById(R.id.main_layout);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyNewRouteActivity.launch(UserLinesActivity.this);
            }
        });
        return footerView;
    }


    /**
     * SINGLE_TOP makes a relaunch onto an existing top instance arrive in onNewIntent, which
     * reloads from offset 0, instead of stacking a second copy.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, UserLinesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_lines;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    public List<MultipleEntity> getLines() {
        return mLines;
    }

    @Override
    protected String getPageTitle() {
        return "定制线路";
    }

    @Override
    public List<MultipleEntity> getUserLines() {
        return mUserLines;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views, including mAdapter, are set up before the query because the presenter callbacks
        // use the adapter.
        requestBaseInit(mToolbar, getPageTitle());
        showProcessDialog(true);
        initViews();
        mPresenter.queryLines(mCondition);
    }


    protected void initViews() {
        mRefreshLayout.setColorSchemeResources(R.color.new_primary_blue);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCondition.index = 0;
                mPresenter.queryLines(mCondition);
            }
        });
        mAdapter = new UserLineAdapter(this, mLines, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both the sticky headers and the dividers take their layout from the adapter.
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }


    @OnClick(2131299317)
    public void onClick(View view) {
        ApplyNewRouteActivity.launch(this);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int position) {
        // The position indexes mLines, and the share button case casts to WishLine, so that button
        // is expected only on wish-line rows; other view ids are ignored.
        MultipleEntity data = mLines.get(position);
        switch (view.getId()) {
            case R.id.user_needed_route_share:
                share((WishLine) data);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCondition.index = 0;
        mPresenter.queryLines(mCondition);
    }

    @Override
    public void onWishLineLoad(List<MultipleEntity> wishLines) {
        // Rows are handed to the adapter only during a load-more; a page of 10 keeps paging on,
        // while 7 ends it.
        mWishLines.addAll(wishLines);
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(wishLines.size() == 10, wishLines);
        }
    }


    @Override
    public void requestMoreData() {
        // User lines are not counted: after a first page and one extra page of 10 wish lines each,
        // the offset is 20.
        mCondition.index = mWishLines.size();
        mPresenter.loadUserWishLines(mCondition);
    }


    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        toastMsg(msg);
        // A failed load-more keeps the current rows; any other failure makes the error view retry
        // a full load from offset 0.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFailure();
        } else {
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProcessDialog(true);
                    mCondition.index = 0;
                    mPresenter.queryLines(mCondition);
                }
            });
        }
    }

    @Override
    public void showLinesSuccess(List<MultipleEntity> userLines, List<MultipleEntity> wishLines) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        // With no custom routes, the wish lines are dropped, and after 500 ms the screen opens the
        // apply page and finishes with a fade.
        if (userLines.size() == 0) {
            //如果没有定制线路
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    ApplyNewRouteActivity.launch(UserLinesActivity.this);
                    UserLinesActivity.this.finish();
                    UserLinesActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }, 500L);

        } else {
            mUserLines = userLines;
            mWishLines = wishLines;
            //如果有定制线路
            List<MultipleEntity> data = new ArrayList<>();
            data.addAll(userLines);
            data.addAll(wishLines);
            // Otherwise the adapter's rows become the user lines followed by the wish lines, and
            // more pages are offered only if exactly 10 wish lines came back.
            if (mAdapter.isLoadingMore()) {
                mAdapter.loadMoreFinish(wishLines.size() == 10, mWishLines);
            } else {
                mAdapter.setHasMore(wishLines.size() == 10);
                mAdapter.resetData(data);
            }
        }
    }
    @Override
    protected IUserLineContract.IUserLinesPresenter initPresenter() {
        return new UserLinePresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Returns the activity's own condition object, so any change made through it affects the next
     * query.
     */
    static UserLineCondition getCondition(UserLinesActivity activity) {
        return activity.mCondition;
    }

    /**
     * Title, text and link come from the wish line's web page fields, while the image is the
     * shared line-share image.
     */
    private void share(WishLine suggestRoute) {
        SocialShareDialog dialog = new SocialShareDialog(this);
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(suggestRoute.webPageTitle);
        shareModel.setContent(suggestRoute.webPageDescribe);
        shareModel.setShareUrl(suggestRoute.webPageUrl);
        shareModel.setImageUrl(ShareModel.getLineShareImgUrl());
        dialog.setShareModel(shareModel);
        dialog.show();
    }
}
