/*
 * Declares the shuttle shop calls for goods and their orders, from listing and ordering through
 * payment checks, refunds and completion, plus breakfast checks. It is created from ShuttleApi's
 * normal Retrofit, whose base URL already ends in /shuttle-bus-api/. Every path here starts with a
 * slash, which Retrofit resolves against the host root, dropping the base path. For example,
 * goods/detail becomes /shuttle-bus-api/goods/detail on the host instead of repeating the segment.
 * Results come back as a Flowable of ApiResult, using a raw ApiResult where no payload type is
 * declared.
 */
package net.welnobex.ydbus.network.shuttle;

import io.reactivex.Flowable;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.CreatOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsInfoBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsOrdersDetailResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsdetailBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.QuryPayOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopMainResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopMyOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrderBody;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopScCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.SupportBreakfastBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.UnPayOrdersResultBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Several methods share an endpoint. goodslist with no argument, goodslist with a ticketId and
 * goodslistByScheduleId all hit goods/goods/list and differ only in the query parameter. The
 * scheduleId variant's Java parameter is named ticketId but is sent as scheduleId. createOrder and
 * createOrderByScheduleId likewise POST to one path, with a ShopCondition or a ShopScCondition
 * body. Primitive long ids are always put in the query, so an id of 0 is sent as 0. Retrofit omits
 * String query values such as orderId or lineId when they are null.
 */
public interface ShopApi {
    /*
     * 商品列表接口
     *
     * */
    @GET("/shuttle-bus-api/goods/goods/list")
    Flowable<ApiResult<ShopMainResultBean>> goodslist();

    /*
     * 根据车票Id查询可选购商品列表接口
     *
     * */
    @GET("/shuttle-bus-api/goods/goods/list")
    Flowable<ApiResult<ShopMainResultBean>> goodslist(@Query("ticketId") long ticketId);

    /*
     * 根据排期Id查询可选购商品列表接口
     *
     * */
    @GET("/shuttle-bus-api/goods/goods/list")
    Flowable<ApiResult<ShopMainResultBean>> goodslistByScheduleId(@Query("scheduleId") long ticketId);

    /*
     * 购物车列表接口
     *
     * */
    @GET("/shuttle-bus-api/goods/goodsOrder/list")
    Flowable<ApiResult<ShopMyOrdersResultBean>> getGoodsList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /*
     * 商城下单接口
     *
     * */
    @POST("/shuttle-bus-api/goods/createOrder")
    Flowable<ApiResult<CreatOrdersResultBean>> createOrder(@Body ShopCondition condition);

    /*
     * 商城下单接口
     *
     * */
    @POST("/shuttle-bus-api/goods/createOrder")
    Flowable<ApiResult<CreatOrdersResultBean>> createOrderByScheduleId(@Body ShopScCondition condition);

    /**
     * 用户待支付订单列表接口
     *
     * @return Flowable<ApiResult < UnPayOrdersResultBean>>
     */
    @GET("/shuttle-bus-api/goods/userUnPayOrder")
    Flowable<ApiResult<UnPayOrdersResultBean>> userUnPayOrder();

    /**
     * 用户订票列表接口
     *
     * @return Flowable<ApiResult < ShopOrdersResultBean>>
     */
    @GET("/shuttle-bus-api/goods/userTicket/list")
    Flowable<ApiResult<ShopOrdersResultBean>> orderslist();

    /**
     * 获取订单详情接口
     *
     * @param goodsOrderId
     * @return Flowable<ApiResult < GoodsOrdersDetailResultBean>>
     */
    @GET("/shuttle-bus-api/goods/goodsOrder/detail")
    Flowable<ApiResult<GoodsOrdersDetailResultBean>> getGoodsDetail(@Query("goodsOrderId") long goodsOrderId);

    /**
     * 查询支付订单状态接口
     *
     * @param orderId
     * @return
     */
    @GET("/shuttle-bus-api/goods/payStatusQuery")
    Flowable<ApiResult<QuryPayOrdersResultBean>> payStatusQuery(@Query("orderId") String orderId);

    /**
     * 删除所有未支付订单接口
     *
     * @param body 请求参数
     * @return Flowable<ApiResult>
     */
    @POST("/shuttle-bus-api/goods/goodsOrder/closeTicket")
    Flowable<ApiResult> closeTicket(@Body ShopOrderBody body);

    /**
     * 取消或退款订单接口
     *
     * @param body 请求参数
     * @return Flowable<ApiResult>
     */
    @POST("/shuttle-bus-api/goods/goodsOrder/refund")
    Flowable<ApiResult> cancelOrder(@Body ShopOrderBody body);

    /**
     * 根据订票Id获取订单的商品信息接口
     *
     * @param ticketId 车票id
     * @return Flowable<ApiResult < GoodsInfoBean>>
     */
    @GET("/shuttle-bus-api/goods/getGoodsOrderByTicketId")
    Flowable<ApiResult<GoodsInfoBean>> getGoodsOrderByTicketId(@Query("ticketId") long ticketId);

    /**
     * 商品详情
     *
     * @param goodsId 商品Id
     * @return Flowable<ApiResult < GoodsdetailBean>>
     */
    @GET("/shuttle-bus-api/goods/detail")
    Flowable<ApiResult<GoodsdetailBean>> getGoodsdetail(@Query("goodsId") long goodsId);

    /**
     * 判断班车是否支持订早餐
     *
     * @param lineId
     * @return
     */
    @GET("/shuttle-bus-api/goods/isBreakfast")
    Flowable<ApiResult<SupportBreakfastBean>> isBreakfast(@Query("lineId") String lineId);

    /**
     * 判断该班次是否存在早餐或者购买过
     *
     * @return
     */
    @GET("/shuttle-bus-api/goods/judegeBreakfast")
    Flowable<ApiResult> judegeBreakfast(@Query("scheduleId") long scheduleId);

    /**
     * 完成购票
     *
     * @param goodsOrderId 订单ID
     * @return Flowable<ApiResult>
     */
    @GET("/shuttle-bus-api/goods/goodsOrder/complete")
    Flowable<ApiResult> complete(@Query("goodsOrderId") long goodsOrderId);

}
