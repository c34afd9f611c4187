/*
 * Sends the ticket id, scanned bus number and coordinates to the QR ticket-check API and reports
 * the outcome to the scan view.
 */
package net.welnobex.ydbus.module.scan;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ScanPresenter extends ScanContract.IPresenter {


    public ScanPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
        super(lifecycle, handler);
    }

    /**
     * Nothing to release here, because the request subscription is already tied to ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }


    @Override
    public void checkTicketApi(long ticketId, String qrcode, double lat, double lng) {
        // The request keys are ticketId, busNo, lat and lng; the scanned code is sent under busNo.
        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("ticketId", ticketId);
        argsMap.put("busNo", qrcode);
        argsMap.put("lat", lat);
        argsMap.put("lng", lng);
        // The request runs on the IO scheduler, and results arrive on the main thread. The
        // subscription ends at the lifecycle's ON_DESTROY, so no callback reaches a destroyed
        // view.
        ShuttleApi.getQrApi().checkTicketQrCode(argsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // Only a successful result whose data is true reaches onCheckSuccess. A
                        // false data value and an unsuccessful result both pass the server message
                        // to showError.
                        if (result.isSuccess()) {
                            Boolean sucess = (Boolean) result.data;
                            if(sucess){
                                mView.onCheckSuccess(sucess);
                            }else{
                                mView.showError(result.msg);
                            }
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Exceptions are turned into a message and handled through the same
                        // showError path.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }
}
