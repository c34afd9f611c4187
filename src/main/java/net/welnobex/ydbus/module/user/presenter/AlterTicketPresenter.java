package net.welnobex.ydbus.module.user.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.AlterTicketRequest;
import net.welnobex.ydbus.api.request.CanAlterDesDateRequest;
import net.welnobex.ydbus.bean.localbean.AlterTicketInfos;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.user.view.AlterTicketView;

/**
 * 改签: 车票可改的日期, 再把每张票换到所选班次
 */
public class AlterTicketPresenter extends BasePresenter<AlterTicketView> {

    public void selectTicket(PrintTicket ticket) {
        addSubscribe(Api.getOrderService().getCanAlterDesDate(new CanAlterDesDateRequest(ticket.ticketPrintId, UserKeeper.getInstance().getUserId()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView()) {
                        getView().onAlterDatesLoaded(response.isResponseOK() && response.data != null
                                ? response.data.alterDesDates : new ArrayList<>());
                    }
                }, throwable -> {
                    if (hasView()) {
                        handleAPIServerError(throwable);
                        getView().onSelectionCancelled();
                    }
                }));
    }

    public void confirmAlter(Map<PrintTicket, TicketInfo> selections) {
        AlterTicketInfos infos = new AlterTicketInfos();
        infos.alterTicketMaps = new ArrayList<>();
        for (Map.Entry<PrintTicket, TicketInfo> selection : selections.entrySet()) {
            AlterTicketInfos.AlterTicketMap map = infos.new AlterTicketMap();
            map.ticketPrintId = selection.getKey().ticketPrintId;
            map.ticketId = selection.getValue().ticketId;
            infos.alterTicketMaps.add(map);
        }
        String list;
        try {
            list = URLEncoder.encode(GsonUtils.toJson(infos), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        getView().showProgress();
        addSubscribe(Api.getOrderService().alterTicket(new AlterTicketRequest(UserKeeper.getInstance().getUserId(), list).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }
                    getView().hideProgress();
                    if (response.status == 200) {
                        getView().onAlterSuccess();
                    } else if (response.status == 413) {
                        getView().onOutOfRange(response.data.mPrintTickets);
                    } else if (response.status == 444) {
                        getView().onSameDay(response.data.mPrintTickets);
                    } else {
                        getView().toastMessage(response.msg);
                    }
                }, this::handleAPIServerError));
    }
}
