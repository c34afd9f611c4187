/*
 * Lists bus routes page by page and filters them by a line type and by search text. After creation
 * the presenter is asked for the line types, and their arrival triggers the first route load.
 * `loadRoutes` resets the paging state and asks `RoutePresenter` for 20 routes from offset
 * `routes.size()`. `showRoutes` receives each page, and scrolling to the end asks for the next
 * one. A type popup built from the loaded types and debounced search typing both restart loading
 * from the first page. The fields `routes`, `mSelectTypeKey`, `loadingMore` and `hasMore` are
 * shared by these paths and must change together.
 */
package net.welnobex.ydbus.module.customroute;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.LineTypeDes;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.listener.EndlessScrollListener;
import net.welnobex.ydbus.manager.UserManager;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.buyticket.BuyTicketActivity;
import net.welnobex.ydbus.module.customroute.adapter.AllLineAdapter;
import net.welnobex.ydbus.module.customroute.presenter.RoutePresenter;
import net.welnobex.ydbus.module.customroute.view.AllLineView;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.RecyclerDividers;
import net.welnobex.ydbus.util.StringUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Description：全线路
 */
public class AllLineActivity extends BaseMvpActivity implements AllLineView {
    @Bind(R.id.all_line_recycle_view)
    RecyclerView mAllLineRecycleView;
    @Bind(R.id.all_line_tv_type)
    TextView mTvType;
    @Bind(R.id.all_line_et_search)
    EditText mEtSearch;
    private AllLineAdapter adapter;

    private PopupWindow mPwLineType;
    private List<LineTypeDes> lineTypes;
    /**
     * Null means all lines; otherwise it is the type key sent to the presenter as the filter.
     */
    private String mSelectTypeKey = null;

    /**
     * Routes received since the last reset; its size is the offset for the next page, so two full
     * pages give offset 40.
     */
    private List<Route> routes = new ArrayList<>();
    /**
     * Set only by a scroll-triggered request, so showRoutes can tell an empty first page (empty
     * view) from an exhausted list.
     */
    private boolean loadingMore = false;
    /**
     * Cleared when a load-more request returns nothing; onLoadMore then stops asking until
     * loadRoutes resets it.
     */
    private boolean hasMore = true;
    /**
     * Kept so onDestroy can stop debounced search callbacks.
     */
    private Subscription mSearchSubscription;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public RoutePresenter<AllLineView> newPresenter() {
        return new RoutePresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_line);
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        // Throttling keeps a quick double tap from toggling the popup twice. A tap opens the popup
        // when the label is not selected and closes it when it is. Afterwards the selected state
        // mirrors whether the popup is actually showing. If the types were not loaded yet,
        // showTypePopup only requests them, so the label stays unselected.
        RxView.clicks(mTvType).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        boolean isSelectedType = mTvType.isSelected();
                        if (!isSelectedType) {
                            showTypePopup();
                        } else if (mPwLineType != null && mPwLineType.isShowing()) {
                            mPwLineType.dismiss();
                        }
                        mTvType.setSelected(mPwLineType != null && mPwLineType.isShowing());
                    }
                }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 忽略
                    }
                }
        );
        LinearLayoutManager mRecyclerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAllLineRecycleView.setLayoutManager(mRecyclerLayoutManager);
        mAllLineRecycleView.addItemDecoration(RecyclerDividers.newDivider(this));
        // Each load-more asks for 20 routes starting after those already held, with the current
        // type and search text.
        mAllLineRecycleView.addOnScrollListener(new EndlessScrollListener(mRecyclerLayoutManager) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadingMore = true;
                    ((RoutePresenter) getPresenter()).loadRoutes(routes.size(), 20, mSelectTypeKey,
                            mEtSearch.getText().toString());
                }
            }
        });
        // debounce waits for a 500 ms pause in typing and delivers off the main thread, so
        // observeOn is needed before touching the adapter. The initial value is skipped; each
        // later text, empty included, reloads the current type from the first page.
        mSearchSubscription = RxTextView.textChanges(mEtSearch).skip(1).debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        loadRoutes(mSelectTypeKey);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
        );
        adapter = new AllLineAdapter();
        // A row tap opens the route detail. Buying needs a logged-in user and a non-null route;
        // otherwise the login screen opens instead.
        adapter.setListener(new AllLineAdapter.RouteActionListener() {
            @Override
            public void onRouteClick(Route route) {
                RidingRouteDetailActivity.start(AllLineActivity.this, route);
            }

            @Override
            public void onBuyTicketClick(Route route) {
                if (UserManager.getInstance().isLoggedIn() && route != null) {
                    // 已登录
                    BuyTicketActivity.start(AllLineActivity.this, route.routeId);
                } else {
                    // 未登录
                    LoginActivity.start(AllLineActivity.this);
                }
            }
        });
        mAllLineRecycleView.setAdapter(adapter);
    }

    /**
     * 展示线路类型
     */
    private void showTypePopup() {
        // Without types there is nothing to show; the request ends in showLineTypes, which loads
        // routes but does not open the popup, so the user taps again.
        if (lineTypes == null) {
            ((RoutePresenter) getPresenter()).loadLineTypes();
            return;
        }
        // The keyboard is hidden first so it does not cover the dropdown.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Any popup still open is dismissed before a fresh one replaces it.
        if (mPwLineType != null && mPwLineType.isShowing()) {
            mPwLineType.dismiss();
            mPwLineType = null;
        }
        mPwLineType = new PopupWindow(this);
        int mLineTypePwPaddingLeft = DensityUtils.dp2px(this, 11.52f);
        int mLineTypePwPaddingRight = DensityUtils.dp2px(this, 11.52f);
        // Width is the screen width minus 11.52 dp on each side; with 35 px per side on a 1080 px
        // screen it is 1010 px.
        int mLineTypePwWidth = DensityUtils.getScreenWidth() - mLineTypePwPaddingLeft - mLineTypePwPaddingRight;
        View mSearchLinearLayout = findViewById(R.id.all_line_ll_search_container);
        // Height runs from the search container's bottom edge, as its parent reports it, down to
        // the screen height.
        int mLineTypePwHeight = DensityUtils.getScreenHeight() - mSearchLinearLayout.getBottom();
        mPwLineType.setWidth(mLineTypePwWidth);
        mPwLineType.setHeight(mLineTypePwHeight);
        View popWindowView = LayoutInflater.from(this).inflate(R.layout.popup_window_select_line_type, null);
        FrameLayout mTvAllLine = (FrameLayout) popWindowView.findViewById(R.id.popwindow_tv_item_all_line);
        // Picking all lines clears the type filter through loadRoutes(null) and restores the
        // label.
        mTvAllLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPwLineType.dismiss();
                loadRoutes(null);
                mTvType.setText(R.string.all_line);
            }
        });
        // The all-lines entry is highlighted only while no type is chosen.
        if (mSelectTypeKey == null) {
            mTvAllLine.setSelected(true);
        } else {
            mTvAllLine.setSelected(false);
        }
        LinearLayout mTypeContainer = (LinearLayout) popWindowView.findViewById(R.id.popwindow_ll_line_type_container);

        // One row per non-null type, made of a label and an icon. Both copy the row's state, so
        // selecting the row recolours the text through its color selector and swaps the icon
        // drawable.
        for (final LineTypeDes typeDes : lineTypes) {
            if (typeDes != null) {
                FrameLayout item = new FrameLayout(this);
                item.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView tv = new TextView(this);
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 33.84f));
                textParams.leftMargin = DensityUtils.dp2px(this, 21.12f);
                textParams.rightMargin = DensityUtils.dp2px(this, 11.52f);
                tv.setLayoutParams(textParams);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(getResources().getColorStateList(R.color.selector_text_black_gray));
                tv.setText(typeDes.typeValue);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
                tv.setDuplicateParentStateEnabled(true);
                item.addView(tv);

                ImageView iv = new ImageView(this);
                FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ivParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                ivParams.rightMargin = DensityUtils.dp2px(this, 11.52f);
                iv.setLayoutParams(ivParams);
                iv.setDuplicateParentStateEnabled(true);
                iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_iv_select_line_type));
                iv.setLayoutParams(ivParams);
                item.addView(iv);

                // Choosing a type closes the popup, reloads from the first page with that key and
                // shows the type name on the label.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPwLineType.dismiss();
                        loadRoutes(typeDes.typeKey);
                        mTvType.setText(typeDes.typeValue);
                    }
                });
                // Marks the row whose key equals the current filter; with a null filter no type
                // row is selected.
                if (mSelectTypeKey != null && mSelectTypeKey.equals(typeDes.typeKey)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }

                mTypeContainer.addView(item);
            }
        }
        mPwLineType.setContentView(popWindowView);
        // Outside touch and focus let a tap outside the popup, or the back key, dismiss it; a
        // background drawable is also set.
        mPwLineType.setOutsideTouchable(true);
        mPwLineType.setFocusable(true);
        mPwLineType.setBackgroundDrawable(new ColorDrawable());
        // Resets the label however the popup closes, including by a tap outside, so the next click
        // opens it again.
        mPwLineType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvType.setSelected(false);
            }
        });
        // Drops below the search container, shifted right by the left padding so the popup is
        // centred within the margins.
        mPwLineType.showAsDropDown(mSearchLinearLayout, mLineTypePwPaddingLeft, 0);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The state view is tied to the list before loading; the type request then drives the
        // first route load through showLineTypes.
        mStateView.attachContentView(mAllLineRecycleView);
        ((RoutePresenter) getPresenter()).loadLineTypes();
    }

    @Override
    protected void onDestroy() {
        // The popup is closed and the search subscription dropped so no window or debounced
        // callback outlives the activity.
        if (mPwLineType != null && mPwLineType.isShowing()) {
            mPwLineType.dismiss();
        }
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onRetryClick() {
        // Retry is delegated to the presenter.
        super.onRetryClick();
        ((RoutePresenter) getPresenter()).retry();
    }

    @Override
    public void showRoutes(List<Route> routes) {
        showContent();
        if (StringUtils.isEmpty(routes)) {
            if (!loadingMore)
                showEmptyView();
            else {
                hasMore = false;
            }
        } else {
            adapter.updateRoutes(routes);
            this.routes.addAll(routes);
        }
    }

    @Override
    public void showEmptyView() {
        // 使用默认的empty view样式
        super.showEmptyView();
    }

    @Override
    public boolean shouldInterceptProcessDialog() {
        return false;
    }

    @Override
    public void showLineTypes(List<LineTypeDes> typeList) {
        if (StringUtils.isEmpty(typeList)) {
            showEmptyView();
            return;
        }
        lineTypes = typeList;
        loadRoutes(null);
    }

    /**
     * The held routes are cleared before the request, so the offset sent is always 0. The adapter
     * is emptied and the filter, loadingMore and hasMore are reset, so later pages continue from
     * this filter and the current search text.
     */
    private void loadRoutes(String lineTypeKey) {
        routes.clear();
        adapter.updateRoutes(null);
        mSelectTypeKey = lineTypeKey;
        loadingMore = false;
        hasMore = true;
        ((RoutePresenter) getPresenter()).loadRoutes(routes.size(), 20, lineTypeKey, mEtSearch.getText().toString());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AllLineActivity.class);
        context.startActivity(intent);
    }
}
