/*
 * Declares the passenger account calls as a Retrofit interface, each returning a Flowable that
 * sends its request only when subscribed. The calls form two groups: appraisal and complaint
 * lookups and submissions under user/, and coupon listings under urm/ and intercityCarpool/. Each
 * appraisal and complaint call has an intercity variant at its own path. Lookups pass the ticket
 * id as a String query value. Submissions post a Map<String, Object> that the converter serializes
 * as one object keyed by the map keys, so whoever builds the map sets the field names.
 * queryComplaintList pages with index and size and filters by type.
 */
package net.welnobex.ydbus.module.carpool.network.smallbus.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.carpool.bean.apibean.CouponResult;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerAppraise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.bean.apibean.WillAppraiseBean;
import net.welnobex.ydbus.module.carpool.network.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Three coupon calls (listUsableCouponV2, listCoupon and citylistUsableCoupon) return a map from
 * String keys to ShuttleCoupon lists, while listUsableCoupon returns a CouponResult looked up by
 * requestId. citylistUsableCoupon sends productType as a String and omits startStationId, whereas
 * listUsableCouponV2 sends bizType and startStationId as int. Because these are primitives, a
 * ticketPrice or startStationId of 0 is still sent as a query value. A null ticketId String in the
 * lookups is instead dropped from the query string.
 */
public interface UserApi {
    //跨城 查询评价
    @GET("user/passengerAppraise/queryIntercityOrderAppraiseByTicketId")
    Flowable<ApiResult<PassengerAppraise>> queryCityPassengerAppraise(
            @Query("ticketId") String ticketId
    );

    //跨城 添加评价
    @POST("user/passengerAppraise/addAppraiseByIntercityOrder")
    Flowable<ApiResult> addCityPassengerAppraise(
            @Body Map<String, Object> passengerAppraiseJson
    );

    //查询评价
    @GET("user/passengerAppraise/query")
    Flowable<ApiResult<PassengerAppraise>> queryPassengerAppraise(
            @Query("ticketId") String ticketId
    );

    //添加评价
    @POST("user/passengerAppraise/add")
    Flowable<ApiResult> addPassengerAppraise(
            @Body Map<String, Object> passnegerAppraiseJson
    );

    //查询待评价的车票
    @GET("user/passengerAppraise/lastTicket")
    Flowable<ApiResult<WillAppraiseBean>> queryLastAppraiseTicket();

    //查询用户投诉
    @GET("user/passengerComplaint/query")
    Flowable<ApiResult<PassengerComplaint>> queryComplaint(
            @Query("ticketId") String ticketId
    );

    //获取用户投诉list列表
    @GET("user/passengerComplaint/list")
    Flowable<ApiResult<PassengerComplaint.PassengerComplaintResult>> queryComplaintList(
            @Query("index") int index,
            @Query("size") int size,
            @Query("type") String type
    );

    //添加用户投诉
    @POST("user/passengerComplaint/add")
    Flowable<ApiResult> addComplaint(
            @Body Map<String, Object> complaintJson
    );

    //跨城 查询用户投诉
    @GET("user/passengerComplaint/getIntercityOrderComplaintByTicketId")
    Flowable<ApiResult<PassengerComplaint>> queryCityComplaint(
            @Query("ticketId") String ticketId
    );

    //跨城 添加投诉
    @POST("user/passengerComplaint/addComplaintByIntercityOrder")
    Flowable<ApiResult> addcityComplaint(
            @Body Map<String, Object> complaintJson
    );

    //获取可用优惠券
    @GET("urm/userCoupon/coupon/v3/usable/list")
    Flowable<ApiResult<Map<String, List<ShuttleCoupon>>>> listUsableCouponV2(
            @Query("ticketPrice") double ticketPrice,
            @Query("passengerNum") int passengerNum,
            @Query("bizType") int bizType,
            @Query("cityId") int cityId,
            @Query("orderType") int orderType,
            @Query("lat") double lat,
            @Query("lng") double lng,
            @Query("startStationId") int startStationId
    );

    //获取所有的优惠券
    @GET("urm/userCoupon/coupon/list")
    Flowable<ApiResult<Map<String, List<ShuttleCoupon>>>> listCoupon(
            @Query("productTypes") int productTypes,
            @Query("cityId") int cityId
    );

    //获取可用优惠券
    @GET("urm/user/coupon/usable/list")
    Flowable<ApiResult<CouponResult>> listUsableCoupon(
            @Query("requestId") int requestId,
            @Query("passengerNum") int passengerNum,
            @Query("bizType") int bizType
    );

    //跨城 获取可用优惠券
    @GET("intercityCarpool/confirmTravel/coupon/usableList")
    Flowable<ApiResult<Map<String, List<ShuttleCoupon>>>> citylistUsableCoupon(
            @Query("ticketPrice") double ticketPrice,
            @Query("passengerNum") int passengerNum,
            @Query("productType") String productTypes,
            @Query("cityId") int cityId,
            @Query("orderType") int orderType,
            @Query("lat") double lat,
            @Query("lng") double lng
    );
}
