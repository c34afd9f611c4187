package net.welnobex.ydbus.module.elecboard.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.api.model.BusRouteDesignModel;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecDesignResultView;

/**
 * Route-plan results between two places (older e-board).
 */
public class ElecDesignResultPresenter extends BasePresenter<ElecDesignResultView> {
    private Disposable mRequest;

    public void requestDesignResults(Address start, Address end) {
        cancelRequest();
        addSubscribe(mRequest = BusRouteDesignModel.getInstance().loadRouteDesign(start, end, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView()) {
                        getView().showResults(response.isResponseOK() && response.data != null ? response.data.designResults : null);
                    }
                }, this::handleAPIServerError));
    }

    public void cancelRequest() {
        if (mRequest != null) {
            mRequest.dispose();
        }
    }
}
