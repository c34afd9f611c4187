/*
 * Runs the line search for SearchLineActivity. It sends the condition's city, paging values,
 * coordinates and tourist route id to the tourist route API and reports the outcome to the view.
 * Results are delivered on the main thread and dropped once the activity reaches ON_DESTROY.
 */
package net.welnobex.ydbus.module.hongkong.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.hongkong.bean.TouristTicketCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class SearchLinePresenter extends SearchLineContract.ISearchLinePresenter{

    public SearchLinePresenter(LifecycleProvider provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {

    }

    /**
     * Reads the condition's fields when the call is made and does not change them, so the paging
     * state stays with the caller. A result whose isSuccess() is false and a thrown error both go
     * to showError, so the view rolls back its page number in either case.
     */
    @Override
    public void doSpellSearch(TouristTicketCondition mCondition) {

        ShuttleApi
                .getTouristRouteApi()
                .searchLine(mCondition.getCityId(),mCondition.pageNo,mCondition.pageSize,mCondition.lat,mCondition.lng,mCondition.touristRouteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleLine>> result) throws Exception {
                        if(result.isSuccess()){
                            mView.onTripLineSuccess(result.data);
                        }else{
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
}
