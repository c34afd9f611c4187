/*
 * Loads a destination's routes from the holiday API and routes each result to the view's success
 * or error callback.
 */
package net.welnobex.ydbus.module.holiday.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class HolidayLinePresenter extends HolidayLineContract.IHolidayPresenter{


  public HolidayLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                   PausedHandler handler) {
    super(lifecycleProvider, handler);
  }

  /**
   * Nothing to release here; the request below is already tied to the lifecycle.
   */
  @Override
  protected void destroy() {

  }


  @Override
  public void getTouristListByDestId(String destId) {
    // The request runs on the IO scheduler, and results are delivered through the fragment's
    // PausedHandler. The subscription is disposed at ON_DESTROY, so no callback reaches a
    // destroyed view.
    ApiService.getHolidayApi().getTouristListByDestId(destId)
            .subscribeOn(Schedulers.io())
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
    .subscribe(new Consumer<ApiResult<List<Route>>>() {
      @Override
      public void accept(ApiResult<List<Route>> apiResult) throws Exception {
        // There are three outcomes. Success passes the data on. Not-found becomes an empty list,
        // so the screen shows no routes instead of a toast. Anything else shows the server's
        // message.
        if(apiResult.isSuccess()) {
          mView.showTouristListByDestIdSuccess(apiResult.data);
        }else if (apiResult.isNotFound()){
          mView.showTouristListByDestIdSuccess(new ArrayList<>(0));
        } else {
          mView.showError(apiResult.msg);
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        // Any thrown error is turned into a message by ExceptionUtil and shown the same way as a
        // server error.
        mView.showError(ExceptionUtil.getMessage(throwable));
      }
    });
  }

}
