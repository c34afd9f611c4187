/*
 * Carries out the used-address screen's three server requests: list, add and delete. Each call
 * builds its request, runs it on the IO scheduler, delivers the response on the Android main
 * thread, and stops listening once the lifecycle reaches ON_DESTROY, so the view is not called
 * after the screen is destroyed. Success results, failed results and thrown errors each go to a
 * matching view callback. The presenter keeps no state of its own.
 */
package net.welnobex.ydbus.module.shuttle.user.address;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.UsedAddressResult;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.AddressBody;
import net.welnobex.ydbus.network.shuttle.body.AddressDeleteBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttleUsedAddressPresenter extends ShuttleUsedAddressContract.IShuttleAddressPresenter {
    public ShuttleUsedAddressPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void queryAddress(AddressCondition condition) {
        // The condition argument is not read, because the query call takes no parameters.
        // onBackpressureDrop discards items the subscriber cannot keep up with.
        ShuttleApi.getSystemApi().queryUsedAddress().subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<UsedAddressResult>>() {
                    @Override
                    public void accept(ApiResult<UsedAddressResult> result) throws Exception {
                        // isSuccess decides between using data and using msg; on failure, data is
                        // ignored.
                        if (result.isSuccess()) {
                            mView.showAddressResult(result.data);
                        } else {
                            mView.showAddressFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors go to showAddressFailed as well, just like failed results.
                        mView.showAddressFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void addAddress(final AddressCondition condition) {
        AddressBody body = new AddressBody();
        // condition.address must be non-null. Its district goes into the body's address field,
        // next to the name and coordinates.
        body.type = condition.type;
        body.name = condition.address.name;
        body.address = condition.address.district;
        body.lat = condition.address.lat;
        body.lng = condition.address.lng;

        ShuttleApi.getSystemApi().addAddress(body).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // Passes the address and type from the condition, not from the
                            // response.
                            mView.showAddSuccess(condition.address, condition.type);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors, like failed results, only show a message through
                        // showError.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void deleteAddress(AddressCondition condition) {
        AddressDeleteBody body = new AddressDeleteBody();
        // Only the address ID is sent; the condition's type and address are ignored.
        body.addressId = condition.addressId;
        ShuttleApi.getSystemApi().deleteAddress(body).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showDeleteSuccess();
                        } else {
                            // Delete failures only show a message and leave the page open.
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {
    }
}
