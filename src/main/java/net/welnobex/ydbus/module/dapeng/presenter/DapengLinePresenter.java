package net.welnobex.ydbus.module.dapeng.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.model.LineModel;
import net.welnobex.ydbus.api.response.RouteResponse;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.dapeng.view.DapengLineView;

/**
 * Loads one page of the lines with a label, filtered by the search text.
 */
public class DapengLinePresenter extends BasePresenter<DapengLineView> {

    public void loadRoutes(int offset, int size, String keyword, String lineLabel) {
        addSubscribe(LineModel.INSTANCE.fetchDapengLine(offset, size, keyword, lineLabel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RouteResponse>() {
                    @Override
                    public void accept(RouteResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        getView().hideProgress();
                        if (response.isFailure()) {
                            getView().toastMessage(response.msg);
                        }
                        getView().showRoutes(response.data == null ? null : response.data.lineList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleAPIServerError(throwable);
                    }
                }));
    }
}
