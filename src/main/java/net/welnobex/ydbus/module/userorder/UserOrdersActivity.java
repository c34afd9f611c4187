/*
 * Shows the user's orders under three tabs: type 0 for quality orders, 1 for inter-city orders and
 * 2 for charters. One adapter holds all three lists, and its order type decides which one is
 * shown. Tab clicks, pull-to-refresh and scrolling near the end all act on that current type. The
 * presenter's results come back through the set, append and showAllOrders callbacks. Those
 * callbacks update the shared isLoading and hasMore flags, which allow at most one load-more
 * request at a time in pages of 10. A full reload comes from the presenter's loadOrders, called
 * after creation, on later starts, on retry and after the detail or login screens return.
 */
package net.welnobex.ydbus.module.userorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Charter;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.listener.LoadMoreScrollListener;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.util.RecyclerDividers;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.chartered.CharterOrderActivity;
import net.welnobex.ydbus.module.user.UserOrderDetailActivity;
import net.welnobex.ydbus.widget.StateFrameLayout;

public class UserOrdersActivity extends BaseMvpActivity implements UserOrdersView {

   @Bind(R.id.order_tab_quality)
   TextView       mOrderTabQuality;
   @Bind(R.id.order_tab_inter_city)
   TextView       mOrderTabInterCity;
   @Bind(R.id.order_tab_charter)
   TextView       mOrderTabCharter;
   @Bind(R.id.order_list)
   RecyclerView   mOrderList;
   @Bind(R.id.stateFrameLayoutView)
   StateFrameLayout mStateFrameLayoutView;
   @Bind(R.id.order_refresh)
   SwipeRefreshLayout mOrderRefresh;
   /**
    * isLoading blocks a second load-more while one is in flight. hasMore turns false after a page
    * shorter than 10, which stops further paging until resetLoadingState sets it back to true.
    */
   private boolean isLoading = false;
   private boolean hasMore   = true;

   /**
    * Stays false until onPostCreate has run its first load, so that onStart, which runs before
    * onPostCreate on first creation, does not load twice.
    */
   private boolean shouldReload = false;

   private UserOrdersAdapter adapter;

   public static void start(Context context) {
      Intent intent = new Intent(context, UserOrdersActivity.class);
      context.startActivity(intent);
   }

   /**
    * The tab stored here is read in showAllOrders and overrides the default choice of the tab with
    * the newest order.
    */
   public static void startWithTab(Context context, int tab) {
      Intent intent = new Intent(context, UserOrdersActivity.class);
      intent.putExtra("request_select_tab",tab);
      context.startActivity(intent);
   }

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_user_orders);
      ButterKnife.bind(this);
      initViews();
   }

   @Override public boolean shouldInterceptProcessDialog() {
      return false;
   }

   private void initViews() {
      mOrderRefresh.setColorSchemeResources(R.color.new_primary_blue);
      mOrderRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override public void onRefresh() {
            // Refreshes only the list of the tab now shown; any other type requests nothing.
            switch (adapter.getOrderType()) {
               case 0:
                  ((UserOrdersPresenter) getPresenter()).refreshQualityOrders();
                  break;
               case 1:
                  ((UserOrdersPresenter) getPresenter()).refreshInterCityOrders();
                  break;
               case 2:
                  ((UserOrdersPresenter) getPresenter()).refreshCharters();
                  break;
            }
         }
      });
      LinearLayoutManager manager = new LinearLayoutManager(this);
      mOrderList.addItemDecoration(RecyclerDividers.create(this));
      mOrderList.setLayoutManager(manager);
      adapter = new UserOrdersAdapter();
      // 配置固定头部delegate
      mOrderList.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
      adapter.setOrderClickListener(new UserOrdersAdapter.OnOrderClickListener() {
         @Override public void onOrderClick(UserOrder order) {
            Intent intent = new Intent(UserOrdersActivity.this, UserOrderDetailActivity.class);
            intent.putExtra("extra_user_order", GsonUtils.toJson(order));
            // Request code 2001 is matched in onActivityResult, where a detail screen that returns
            // result 2001 triggers a full reload.
            startActivityForResult(intent, 2001);
         }

         @Override public void onCharterClick(Charter charter) {
            CharterOrderActivity.start2(UserOrdersActivity.this, charter);
         }
      });
      mOrderList.setAdapter(adapter);
      // throttleFirst lets only the first click in each 500 ms window through; two taps 200 ms
      // apart switch the tab once. selectTab resets paging before the type changes, and
      // updateViewState then shows the empty view or the content for the new type.
      com.jakewharton.rxbinding.view.RxView.clicks(mOrderTabQuality)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Void>() {
               @Override public void onCompleted() {

               }

               @Override public void onError(Throwable t) {

               }

               @Override public void onNext(Void aVoid) {
                  selectTab(0);
                  adapter.setOrderType(0);
                  updateViewState();
               }
            });
      com.jakewharton.rxbinding.view.RxView.clicks(mOrderTabCharter)
              .throttleFirst(500, TimeUnit.MILLISECONDS)
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<Void>() {
                 @Override public void onCompleted() {

                 }

                 @Override public void onError(Throwable t) {

                 }

                 @Override public void onNext(Void aVoid) {
                    selectTab(2);
                    adapter.setOrderType(2);
                    updateViewState();
                 }
              });
      com.jakewharton.rxbinding.view.RxView.clicks(mOrderTabInterCity)
              .throttleFirst(500, TimeUnit.MILLISECONDS)
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<Void>() {
                 @Override public void onCompleted() {

                 }

                 @Override public void onError(Throwable t) {

                 }

                 @Override public void onNext(Void aVoid) {
                    selectTab(1);
                    adapter.setOrderType(1);
                    updateViewState();
                 }
              });
      mOrderList.setOnScrollListener(new LoadMoreScrollListener(manager) {

         // The offset is the number of items already held for the current type. For example, with
         // 20 quality orders loaded this asks for loadMoreQualityOrders(20, 10). isLoading is
         // cleared again by the append callbacks, by onRequestFailed, or by any reset.
         @Override public void onLoadMore() {
            if (!hasMore) {
               return;
            }
            if (isLoading) {
               return;
            }
            isLoading = true;
            switch (adapter.getOrderType()) {
               case 0:
                  ((UserOrdersPresenter) getPresenter()).loadMoreQualityOrders(adapter.getCountByType(0), 10);
                  break;
               case 1:
                  ((UserOrdersPresenter) getPresenter()).loadMoreInterCityOrders(adapter.getCountByType(1), 10);
                  break;
               case 2:
                  ((UserOrdersPresenter) getPresenter()).loadMoreCharters(adapter.getCountByType(2), 10);
                  break;
            }
         }
      });
   }

   /**
    * A page of 10 or more may have more behind it. A page of 7, or null, sets hasMore false, so
    * scrolling requests nothing more until a reload or tab switch resets it.
    */
   @Override public void appendUserOrders(List<UserOrder> orderList) {
      if (orderList != null && orderList.size() >= 10) {
         hasMore = true;
      } else {
         hasMore = false;
      }
      isLoading = false;
      adapter.addLineOrders(orderList);
   }

   @Override public void appendCharters(List<Charter> charters) {
      if (charters != null && charters.size() >= 10) {
         hasMore = true;
      } else {
         hasMore = false;
      }
      isLoading = false;
      adapter.addCharters(charters);

   }

   /**
    * Resetting sets hasMore back to true, so a later scroll can retry the failed page.
    */
   @Override public void onRequestFailed() {
      resetLoadingState();
   }

   /**
    * Replaces the commute list instead of appending. Paging restarts, so the next load-more offset
    * is this list's size.
    */
   @Override public void setUserOrders(List<UserOrder> userOrders) {
      resetLoadingState();
      showContent();
      adapter.setCommuteOrders(userOrders);
      updateViewState();
   }

   @Override public void setCharters(List<Charter> charters) {
      resetLoadingState();
      showContent();
      adapter.setCharters(charters);
      updateViewState();
   }

   @Override public void setInterCityOrders(List<UserOrder> userOrders) {
      resetLoadingState();
      showContent();
      adapter.setLineOrders(userOrders);
      updateViewState();
   }

   /**
    * Same page-size rule as appendUserOrders, but the page is appended to the commute list.
    */
   @Override public void appendOrdersPage(List<UserOrder> orderList) {
      if (orderList!=null && orderList.size()>=10) {
         hasMore = true;
      } else {
         hasMore = false;
      }
      isLoading = false;
      adapter.addCommuteOrders(orderList);

   }

   /**
    * Runs after onStart on first creation, so this is the only load for the first display. Setting
    * shouldReload afterwards makes every later onStart, such as after returning from another
    * screen, reload the orders.
    */
   @Override protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      mStateView.attachContentView(mOrderList);
      ((UserOrdersPresenter) getPresenter()).loadOrders();
      shouldReload = true;
   }

   @Override protected void onStart() {
      super.onStart();
      if (shouldReload) {
         ((UserOrdersPresenter) getPresenter()).loadOrders();
      }
   }

   @Override public BasePresenter createPresenter() {
      return createUserOrderPresenter();
   }

   public UserOrdersPresenter createUserOrderPresenter() {
      return new UserOrdersPresenter();
   }

   /**
    * The three lists are always loaded together. This callback only decides which tab is shown
    * first.
    */
   @Override
   public void showAllOrders(List<Charter> chartered, List<UserOrder> qualityOrders, List<UserOrder> interCityOrders) {
      resetLoadingState();
      int intExtra = getIntent().getIntExtra("request_select_tab", -1);
      // -1 is the default used when the activity was opened without startWithTab.
      if (intExtra!=-1) {
         selectTab(intExtra);
         adapter.setOrderType(intExtra);
         adapter.setOrders(qualityOrders,interCityOrders,chartered);
         updateViewState();
      }else {
         // With no requested tab, the tab of the most recently created order wins. Lists are
         // scanned charters, then quality, then inter-city, and "<=" lets a later equal time win.
         // For example, a charter at 10:00, a quality order at 09:00 and an inter-city order at
         // 10:00 give type 1. If every list is empty, type stays 0.
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
         long latestTime = -1;
         // A createDate that fails to parse jumps to the catch, so the orders and lists after it
         // are not compared.
         int type = 0;
         try {
            // 比较包车订单的时间
            if (StringUtils.isNotEmpty(chartered)) {
               for (Charter charter : chartered) {
                  if (charter!=null) {
                     long time = format.parse(charter.createDate).getTime();
                     if (latestTime==-1 || latestTime<=time) {
                        latestTime = time;
                        type = 2;
                     }
                  }
               }
            }
            // 比较优品定时订单的时间
            if (StringUtils.isNotEmpty(qualityOrders)) {
               for (UserOrder qualityOrder : qualityOrders) {
                  if (qualityOrder!=null) {
                     long time = format.parse(qualityOrder.createDate).getTime();
                     if (latestTime==-1 || latestTime<=time) {
                        latestTime = time;
                        type = 0;
                     }
                  }
               }
            }
            // 比较城际快线的时间
            if (StringUtils.isNotEmpty(interCityOrders)) {
               for (UserOrder interCityOrder : interCityOrders) {
                  if (interCityOrder!=null) {
                     long time = format.parse(interCityOrder.createDate).getTime();
                     if (latestTime==-1 || latestTime<=time) {
                        latestTime = time;
                        type = 1;
                     }
                  }
               }
            }
         } catch (Exception ex) {
            // keep the tab found so far
         }
         selectTab(type);
         adapter.setOrderType(type);
         adapter.setOrders(qualityOrders,interCityOrders,chartered);
         updateViewState();
      }
   }

   /**
    * Called on every full load, tab switch, error and empty view, so paging always restarts with
    * hasMore true.
    */
   private void resetLoadingState() {
      isLoading = false;
      hasMore = true;
   }

   /**
    * Ends the pull-to-refresh spinner, which would otherwise keep spinning after a failed refresh.
    */
   @Override public void showError() {
      super.showError();
      resetLoadingState();
      mOrderRefresh.setRefreshing(false);
   }

   @Override public void showContent() {
      super.showContent();
      mOrderRefresh.setRefreshing(false);
   }

   /**
    * Retry reloads all three lists, not only the current tab.
    */
   @Override protected void onRetryClick() {
      super.onRetryClick();
      ((UserOrdersPresenter) getPresenter()).loadOrders();
   }

   @Override public void showEmptyView() {
      super.showEmptyView();
      resetLoadingState();
      mOrderRefresh.setRefreshing(false);
   }

   /**
    * Both branches also stop the refresh spinner, through the overrides of showEmptyView and
    * showContent.
    */
   private void updateViewState() {
      if(adapter.isEmpty()) {
         showEmptyView();
      }else {
         showContent();
      }
   }

   /**
    * All three tabs are cleared before one is highlighted, so exactly one stays selected. Any
    * value other than 1 or 2 highlights the quality tab.
    */
   private void selectTab(int tab) {
      resetLoadingState();
      mOrderTabCharter.setSelected(false);
      mOrderTabQuality.setSelected(false);
      mOrderTabInterCity.setSelected(false);
      switch (tab) {
         case 1:
            mOrderTabInterCity.setSelected(true);
            break;
         case 2:
            mOrderTabCharter.setSelected(true);
            break;
         default:
            mOrderTabQuality.setSelected(true);
            break;
      }
   }

   @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Both codes must be 2001; any other result from the detail screen leaves the list
      // unchanged.
      if(requestCode == 2001 && resultCode == 2001) {
         // 来自订单的详情，进行刷新
         ((UserOrdersPresenter) getPresenter()).loadOrders();
      }
      // For request LOGIN_FOR_TOKEN_ERROR, RESULT_OK reloads the orders. Any other result closes
      // this screen.
      if(requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
         if (resultCode== Activity.RESULT_OK) {
            ((UserOrdersPresenter) getPresenter()).loadOrders();
         }else {
            finish();
         }
      }
   }
}
