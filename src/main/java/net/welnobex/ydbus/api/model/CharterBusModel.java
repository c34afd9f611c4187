/*
 * Sends charter-bus requests: price calculation, order-status check, guide text, service phone,
 * order submission and share-code binding. Each method fills a request object, converts it with
 * toMap and returns the Observable from the charter service. The guide and phone calls take no
 * parameters.
 */
package net.welnobex.ydbus.api.model;

import io.reactivex.Observable;

import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.BindShareCodeRequest;
import net.welnobex.ydbus.api.request.CalcCharterRequest;
import net.welnobex.ydbus.api.request.CheckCharterOrderStatusRequest;
import net.welnobex.ydbus.api.request.SubmitCharterRequest;
import net.welnobex.ydbus.api.response.CalcCharterAmountResponse;
import net.welnobex.ydbus.api.response.CheckCharterStatusResponse;
import net.welnobex.ydbus.api.response.GetCharterGuideResponse;
import net.welnobex.ydbus.api.response.GetServicePhoneResponse;

public enum CharterBusModel {
    /**
     * The single enum constant is the shared instance, created when the enum class is initialised.
     */
    INSTANCE;
    /**
     * 费用计算
     */
    public Observable<CalcCharterAmountResponse> calcCharterAmountSync(Charter charter) {
        // Numeric Charter fields are sent as strings through String.valueOf, and serviceDays is
        // sent as the day count. For example, busNum 2 is sent as "2".
        CalcCharterRequest request = new CalcCharterRequest();
        request.setBusNum(String.valueOf(charter.busNum));
        request.setCharterType(charter.charterType);
        request.setEndLat(String.valueOf(charter.endPointLat));
        request.setEndLng(String.valueOf(charter.endPointLng));
        request.setPeopleNum(String.valueOf(charter.peopleNum));
        request.setStartLat(String.valueOf(charter.startPointLat));
        request.setStartLng(String.valueOf(charter.startPointLng));
        request.setStartTime(charter.startTime);
        request.setDayCount(String.valueOf(charter.serviceDays));
        return Api.getCharterService().calcCharterAmountSync(request.toMap());
    }

    /**
     * 检查包车订单状态
     */
    public Observable<CheckCharterStatusResponse> checkOrderStatus(String userId) {
        // The user id is the only parameter of this request.
        BaseRequest request = new CheckCharterOrderStatusRequest(userId);
        return Api.getCharterService().checkOrderStatusSync(request.toMap());
    }

    /**
     * 包车说明
     */

    public Observable<GetCharterGuideResponse> getCharterGuide() {
        // No request map is built; the service call takes no arguments.
        return Api.getCharterService().fetchCharterGuideSync();
    }

    /**
     * 包车服务电话
     */
    public Observable<GetServicePhoneResponse> loadSearvicePhone() {
        return Api.getCharterService().fetchServicePhoneSync();
    }

    /**
     * 下单
     */
    public Observable<BaseResponse> submitCharter(String userId, String orderInfo, String invoiceInfo) {
        // The order and invoice details arrive as ready-made strings. The constructor takes them
        // in the order orderInfo, invoiceInfo, userId, which differs from this method's parameter
        // order.
        SubmitCharterRequest request = new SubmitCharterRequest(orderInfo, invoiceInfo, userId);
        return Api.getCharterService().submitCharterSync(request.toMap());
    }

    /**
     * The caller builds the request, and this method only converts it to a map and sends it.
     */
    public Observable<BaseResponse> bindShareCode(BindShareCodeRequest request) {
        return Api.getCharterService().bindShareCodeSync(request.toMap());
    }
}
