/*
 * Shows the wallet page with a bills entry and a coupons entry, and opens the matching screen when
 * one is tapped. On start it fetches the user's coupons directly, with no presenter, and writes
 * the count of coupons that are still valid into the coupon item's description. The request is
 * bound to ON_DESTROY, so a response that arrives after the page is destroyed does not touch the
 * views.
 */
package net.welnobex.ydbus.module.user.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.UserCouponsRequest;
import net.welnobex.ydbus.api.response.UserCouponsResponse;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.user.wallet.bill.AccountBillActivity;
import net.welnobex.ydbus.module.user.wallet.coupon.UserCouponsActivity;
import net.welnobex.ydbus.widget.MoreItemView;

/**
 * 我的钱包页
 */
public class WalletActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.item_coupon)
    MoreItemView mItemCoupon;

    @Override
    protected String getPageTitle() {
        return "安途钱包";
    }

    @Override
    protected Status getCurrentStatus() {
        // Returns no initial status, so no loading state is requested from the base activity.
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_wallet_main_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        // The coupon count text uses the app's main colour.
        mItemCoupon.setDescColor(getResources().getColor(R.color.main_color_normal));
        // The coupon count is loaded once, when the page is created. It is not refreshed when the
        // user comes back to this page.
        loadUserConponsFromServer();
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns no presenter because the one request on this page is made in the activity
        // itself.
        return null;
    }

    /*
     * 从服务器获取优惠券信息
     */
    public void loadUserConponsFromServer() {
        // The request is made for the user id currently held by UserKeeper.
        String userId = UserKeeper.getInstance().getUserId();
        // Runs on the io scheduler and delivers on the paused-handler scheduler, so the views are
        // updated on the handler's thread.
        Api.getUserInfoService()
                .getUserCoupons(new UserCouponsRequest(userId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<UserCouponsResponse>() {
                    @Override
                    public void accept(@NonNull UserCouponsResponse userCouponsResponse) throws Exception {
                        int status = userCouponsResponse.status;
                        // Status 200 counts the coupons that are not invalid. For example, 5
                        // returned coupons with 2 invalid show "3张". Status 404 means the user has
                        // none and shows "0张". Any other status clears the text.
                        if (status == 200) {
                            //排除已失效的优惠券
                            List<UserCoupon> validCoupons = new ArrayList<>();
                            // When the status is 200, this expects both data and its coupon list
                            // to be non-null.
                            for (UserCoupon userCoupon1 : userCouponsResponse.data.mUserCoupons) {
                                if (!userCoupon1.isInvalid()) {
                                    validCoupons.add(userCoupon1);
                                }
                            }
                            mItemCoupon.setDesc(validCoupons.size() + "张");
                        } else if (status == 404) {
                            mItemCoupon.setDesc("0张");
                        } else {
                            mItemCoupon.setDesc("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any request error clears the count rather than showing a stale number.
                        mItemCoupon.setDesc("");
                    }
                });
    }

    @OnClick({R.id.item_bill, R.id.item_coupon})
    public void onClick(View view) {
        // Both items are bound through ButterKnife's @OnClick. The view id picks the screen to
        // open.
        switch (view.getId()) {
            case R.id.item_bill:
                AccountBillActivity.launch(this);
                break;
            case R.id.item_coupon:
                UserCouponsActivity.launch(this);
                break;
        }
    }

    /*
     * 启动我的钱包
     */
    public static void launch(Context context) {
        // Uses the caller's context directly, with no extra flags added.
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }
}
