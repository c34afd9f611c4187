package net.welnobex.ydbus.network.shuttle.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.bill.bean.BillHistoryBean;
import net.welnobex.ydbus.module.bill.bean.BillOrderDetailBean;
import net.welnobex.ydbus.module.bill.bean.BillOrderListResultBean;
import net.welnobex.ydbus.module.bill.bean.BillOrderSubmitBean;
import net.welnobex.ydbus.module.bill.bean.BillTypeListBean;
import net.welnobex.ydbus.module.body.BillNextBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 电子发票、发票历史列表 Api
 */
public interface BillApi {

    /**
     * 发票菜单列表
     * @param params cityId
     */
    @POST("nuonuo/home/menus")
    Flowable<ApiResult<List<BillTypeListBean>>> getTypeMenus(
            @Body Map<String,Object> params);

    /**
     * 订单列表
     */
    @POST("nuonuo/invoice/orders")
    Flowable<ApiResult<BillOrderListResultBean>> getOrderListBybizytpe(
            @Body Map<String, Object> body);

    /**
     * 获取历史发票列表
     */
    @POST("nuonuo/invoice/history")
    Flowable<ApiResult<BillHistoryBean>> historyBills(@Body Map<String,Object> body);

    /**
     * 发票提交
     */
    @POST("nuonuo/invoice/submit")
    Flowable<ApiResult<BillOrderSubmitBean>> submitOrdersBills(@Body BillNextBody body);

    /**
     * 获取历史发票详情
     *
     * @param invoiceId 发票Id
     */
    @GET("nuonuo/invoice/invoiceDetail")
    Flowable<ApiResult<BillOrderDetailBean>> invoiceDetail(@Query("invoiceId")long invoiceId);
}
