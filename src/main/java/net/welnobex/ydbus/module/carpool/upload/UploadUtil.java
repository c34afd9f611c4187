package net.welnobex.ydbus.module.carpool.upload;

import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.statistic.ExceptionBody;

/**
 * Sends a failed request's log to the data server, in the background; its own failure is dropped.
 */
public class UploadUtil {

    public static void uploadHttpExceptionLog(ExceptionBody body) {
        SmallBusApi.getStatisticApi().uploadExceptionLog(body)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, throwable -> {
                });
    }
}
