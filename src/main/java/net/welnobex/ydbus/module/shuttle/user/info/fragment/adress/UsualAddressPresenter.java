/*
 * Loads and changes the user's saved addresses through the shuttle system API and reports each
 * outcome to the view. All three requests follow the same chain: the call runs on the RxJava io
 * scheduler, results come back through a scheduler built from the shared PausedHandler, and the
 * subscription is bound to end at ON_DESTROY of the lifecycle provider. queryAddress turns the
 * server result into one list with a home slot first, an office slot second and the common
 * addresses after them. addAddress and deleteAddress send a request body and route success or
 * failure to the matching view callbacks.
 */
package net.welnobex.ydbus.module.shuttle.user.info.fragment.adress;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.UsedAddressResult;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.AddressBody;
import net.welnobex.ydbus.network.shuttle.body.AddressDeleteBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * Presenter for the usual-address page; each public method starts its own independent request, so
 * calls may overlap and their callbacks arrive in network order.
 */
public class UsualAddressPresenter extends UsualAddressContract.IUsualAddressPresenter {

    /**
     * Hands the lifecycle provider and handler to the base presenter; every request chain below
     * reads them back as mLifecycleProvider and mHandler.
     */
    public UsualAddressPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    /**
     * Nothing to release here, because each request unsubscribes itself at ON_DESTROY through
     * bindUntilEvent.
     */
    @Override
    protected void destroy() {

    }
    @Override
    public void queryAddress( final  UsualAddressCondition condition) {

        // The chain runs the call on an io thread, drops items the consumer cannot keep up with,
        // and delivers the result through mHandler. It stops at ON_DESTROY so a late reply never
        // reaches a destroyed view.
        ShuttleApi.getSystemApi()
                .queryUsedAddress()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<UsedAddressResult>>() {
                    @Override
                    public void accept(ApiResult<UsedAddressResult> result) throws Exception {
                        // On success the list always starts with exactly two fixed slots, even
                        // when the server stored neither address.
                        if (result.isSuccess()) {
                            List<ShuttleAddress> list = new ArrayList<>();
                            // Reused for both slots; each branch either creates an empty
                            // ShuttleAddress or takes the server object, then forces its type.
                            ShuttleAddress address;
                            //1为家庭地址 2为公司地址
                            if(result.data.home == null){
                                // An empty placeholder keeps index 0 as the home slot, so the view
                                // can show an empty home entry.
                                address = new ShuttleAddress();
                                address.type = 1;
                            }else {
                                address = result.data.home;
                                // The type is written onto the server's own object, overwriting
                                // whatever type it carried.
                                address.type = 1;
                            }
                            list.add(address);


                            // Same pattern for the office slot at index 1, typed 2.
                            if(result.data.office == null){
                                address = new ShuttleAddress();
                                address.type = 2;
                            }else {
                                address = result.data.office;
                                address.type = 2;
                            }
                            list.add(address);


                            // Common addresses follow the two slots. For example, three common
                            // addresses give a list of five: home, office, then the three.
                            list.addAll(result.data.commonAddress);
                            mView.showAddressSuccess(list);
                        } else {
                            // A server-side failure passes the server's message straight to the
                            // view.
                            mView.showAddressFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors go to the same failed callback as server
                        // failures, with the message taken from the exception.
                        mView.showAddressFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }



    @Override
    public void addAddress(final UsualAddressCondition condition) {
        // The request body copies the condition's type and selected address. The address's
        // district becomes the body's address field, next to its name, coordinates and city.
        AddressBody body = new AddressBody();
        body.type = condition.type;
        body.name = condition.address.name;
        body.address = condition.address.district;
        body.lat = condition.address.lat;
        body.lng = condition.address.lng;
        body.cityName = condition.address.cityName;
        ShuttleApi.getSystemApi()
                .addAddress(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // On success the view gets back the condition's own address and type,
                            // not data from the reply.
                            mView.showAddSuccess(condition.address , condition.type);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors share showError with server failures.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void deleteAddress( final  UsualAddressCondition condition) {
        AddressDeleteBody body = new AddressDeleteBody();
        // Only the address ID is sent; the condition's other fields are ignored here.
        body.addressId = condition.addressId;
        ShuttleApi.getSystemApi()
                .deleteAddress(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // The view is told only that the delete succeeded, with no data from
                            // the reply.
                            mView.showDeleteSuccess();
                        } else {
                            // A failed delete only shows a message and leaves the page open.
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors reach the same showError as a refused delete.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
