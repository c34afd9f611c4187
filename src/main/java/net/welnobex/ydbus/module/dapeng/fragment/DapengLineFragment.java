/*
 * Shows a searchable, paged list of routes for one line label, loaded through DapengLinePresenter
 * in pages of 20. The label comes from the fragment arguments set by newInstance. Every fresh load
 * goes through refreshData, which resets paging state and asks for offset 0; pull-to-refresh,
 * debounced typing in the search field, the throttled find button and onRetry all call it.
 * Scrolling near the end asks for the next page at offset routes.size(), and showRoutes appends
 * each returned page and uses its size to decide whether more remain. Tapping a route opens its
 * detail, and buying a ticket requires a logged-in user.
 */
package net.welnobex.ydbus.module.dapeng.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.listener.EndlessScrollListener;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.buyticket.BuyTicketActivity;
import net.welnobex.ydbus.module.customroute.RidingRouteDetailActivity;
import net.welnobex.ydbus.module.customroute.adapter.AllLineAdapter;
import net.welnobex.ydbus.module.dapeng.presenter.DapengLinePresenter;
import net.welnobex.ydbus.module.dapeng.view.DapengLineView;
import net.welnobex.ydbus.module.search.fragment.SearchBaseFragment;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.RecyclerDividers;
import net.welnobex.ydbus.util.StringUtils;

public class DapengLineFragment extends SearchBaseFragment<DapengLineView, DapengLinePresenter> implements DapengLineView {
    @Bind(R.id.dapeng_line_et_search)
    EditText mDapengLineEtSearch;
    @Bind(R.id.dapeng_line_tv_find)
    TextView mDapengLineTvFind;
    @Bind(R.id.dapeng_line_recyclerview)
    RecyclerView mDapengLineRecyclerview;
    @Bind(R.id.dapeng_line_refresh)
    SwipeRefreshLayout mDapengLineRefresh;
    private AllLineAdapter adapter;

    /**
     * Every route loaded since the last refresh. Its size is the offset for the next page request,
     * and null means no page has arrived yet.
     */
    private List<Route> routes;
    private String lineLabel;
    /**
     * hasMore stops load-more once a short or empty page arrives, and loading blocks a second page
     * request until showRoutes answers.
     */
    private boolean hasMore = true;
    private  boolean loading = false;

    @Override
    protected DapengLinePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dapeng_line, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDapengLineRefresh.setColorSchemeResources(R.color.new_primary_blue);
        mDapengLineRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mDapengLineRecyclerview.setLayoutManager(layoutManager);
        mDapengLineRecyclerview.addItemDecoration(RecyclerDividers.createDivider(getActivity()));
        mDapengLineRecyclerview.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Only one page request runs at a time: loading is set here and cleared by
                // showRoutes or refreshData. If no first page has arrived, the method returns with
                // loading still set and requests nothing.
                if(DapengLineFragment.this.hasMore && !DapengLineFragment.this.loading){
                    DapengLineFragment.this.loading = true;
                    if(DapengLineFragment.this.routes == null) return;
                    // Asks for the next 20 routes after those already held, using the current
                    // search text and label; after two full pages routes.size() is 40, so this
                    // requests offset 40.
                    DapengLineFragment.this.getPresenter().loadRoutes(DapengLineFragment.this.routes.size(), 20,
                            DapengLineFragment.this.mDapengLineEtSearch.getText().toString(),
                            DapengLineFragment.this.lineLabel);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offset = recyclerView.computeVerticalScrollOffset();
                // Pull-to-refresh is enabled only while the list is at its very top, so a downward
                // swipe in the middle of the list scrolls instead of reloading.
                DapengLineFragment.this.mDapengLineRefresh.setEnabled(offset <= 0);
            }
        });
        adapter = new AllLineAdapter();
        adapter.setListener(new AllLineAdapter.RouteActionListener() {
            @Override
            public void onRouteClick(Route route) {
                RidingRouteDetailActivity.startById(getActivity(), route.routeId, route.lineType);
            }

            @Override
            public void onBuyTicketClick(Route route) {
                // Buying a ticket needs a logged-in user; anyone else is sent to the login screen
                // instead.
                if (UserManager.getInstance().isLoggedIn()) {
                    BuyTicketActivity.start(getActivity(), route.routeId);
                }
                else LoginActivity.start(getActivity());
            }
        });
        mDapengLineRecyclerview.setAdapter(adapter);

        // Reloads 800 ms after the last text change, so typing a word triggers one request rather
        // than one per character.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mDapengLineEtSearch)
            .debounce(800L, TimeUnit.MILLISECONDS)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new rx.functions.Action1() {
                @Override
                public void call(Object o) {
                    onSearchTextChanged((CharSequence) o);
                }

                public void onSearchTextChanged(CharSequence text) {
                    // Empty text does not reload, so clearing the field keeps the current list
                    // until another refresh.
                    if(text.length() > 0)
                        refreshData();
                }
            }, new rx.functions.Action1() {
                @Override
                public void call(Object o) {
                    onSearchError((Throwable) o);
                }

                public void onSearchError(Throwable e) {
                    e.printStackTrace();
                }
            });

        // throttleFirst lets the first tap through and drops further taps for the next 800 ms, so
        // a quick double tap starts only one reload.
        com.jakewharton.rxbinding.view.RxView.clicks(mDapengLineTvFind)
            .throttleFirst(800L, TimeUnit.MILLISECONDS)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new rx.functions.Action1() {
                @Override
                public void call(Object o) {
                    onFindClick((Void) o);
                }

                public void onFindClick(Void aVoid) {
                    refreshData();
                }
            }, new rx.functions.Action1() {
                @Override
                public void call(Object o) {
                    onFindError((Throwable) o);
                }

                public void onFindError(Throwable e) {
                }
            });

        // The label must be read before the first refreshData so the initial request is filtered
        // by it, and refreshData in turn needs the adapter created above.
        Bundle args = getArguments();
        if(args != null)
            lineLabel = args.getString("line_label");
        refreshData();
    }

    private void refreshData() {
        // Resets paging so the next showRoutes result becomes the new first page and load-more is
        // allowed again.
        hasMore = true;
        loading = false;
        routes = null;
        adapter.updateRoutes((List)null);
        getPresenter().loadRoutes(0, 20, mDapengLineEtSearch.getText().toString(), lineLabel);
    }

    protected DapengLinePresenter newPresenter(){
        return new DapengLinePresenter();
    }

    public static DapengLineFragment newInstance(String label){
        Bundle bundle = new Bundle();
        bundle.putString("line_label", label);
        DapengLineFragment fragment = new DapengLineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void hideProgress() {
        mDapengLineRefresh.setRefreshing(false);
    }

    @Override
    public void showRoutes(List<Route> routes) {
        // Any response ends the pending request, even an empty one.
        loading = false;
        // A non-empty page goes to the adapter and is appended to routes; the first page's list
        // object is kept as routes itself and later pages are added to it. A page of 20 keeps
        // hasMore true, while a page of 7 sets it false and stops further requests.
        if(StringUtils.isNotEmpty(routes)){
            adapter.updateRoutes(routes);
            if(StringUtils.isNullOrEmpty(this.routes))
                this.routes = routes;
            else this.routes.addAll(routes);
            // a page shorter than the page size means there is nothing more to load
            if (routes.size() < 20)
                hasMore = false;
            else
                hasMore = true;
        }else{
            // Otherwise paging ends until the next refresh.
            hasMore = false;
        }
    }

    @Override
    protected void onRetry() {
      refreshData();
    }
}
