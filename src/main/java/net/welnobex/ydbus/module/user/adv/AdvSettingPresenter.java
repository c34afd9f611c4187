/*
 * Sends the ad-setting update and query through the shuttle system API and reports each result to
 * the view. Both calls run the request on the IO scheduler and deliver on the PausedHandler's
 * scheduler. They stop at ON_DESTROY, so callbacks never reach a destroyed activity. A response
 * whose isSuccess is false and a thrown error both end in onFial; only the error passes a message.
 */
package net.welnobex.ydbus.module.user.adv;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

public class AdvSettingPresenter extends AdvSettingContract.IAdvSettingPresenter {
    public AdvSettingPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing is held here, because each subscription already ends through the ON_DESTROY binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void advertisingSetting(int switchFlag) {
        AdvSettingBody body = new AdvSettingBody();
        body.switchFlag = switchFlag;
        // onBackpressureDrop discards results that arrive while downstream cannot take them.
        ShuttleApi.getSystemApi().advertisingSetting(body).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
            @Override
            public void accept(ApiResult apiResult) throws Exception {
                if (apiResult.isSuccess()) {
                    mView.onAdvSettingSuccess();
                }else {
                    // An empty message marks a server-side rejection rather than a transport
                    // error.
                    mView.onFial("");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onFial(throwable.getMessage());
            }
        });
    }

    @Override
    public void queryAdvertisingSetting() {
        // onBackpressureLatest keeps only the newest result when downstream lags, so the screen
        // shows the latest stored value.
        ShuttleApi.getSystemApi().queryAdvertisingSetting().subscribeOn(Schedulers.io()).onBackpressureLatest().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AdvSettingBean>>() {
            @Override
            public void accept(ApiResult<AdvSettingBean> advSettingBeanApiResult) throws Exception {
                if (advSettingBeanApiResult.isSuccess()) {
                    // data is passed on unchecked, and the activity reads switchFlag from it, so a
                    // successful response must carry data.
                    mView.onShowAdvSettingSuccess(advSettingBeanApiResult.data);
                }else {
                    mView.onFial("");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onFial(throwable.getMessage());
            }
        });

    }
}
