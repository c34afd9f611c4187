/*
 * Declares contact endpoints: a GET that lists passengers and two POSTs whose body objects are
 * serialized into the JSON request by the shared Gson converter.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Observable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;
import net.welnobex.ydbus.network.body.contact.AddPassengerBody;
import net.welnobex.ydbus.network.body.contact.DeletePassengerBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ContactApi {

    /**
     * 获取联系人列表
     */
    @GET("contact/list")
    Observable<ApiResult<List<LonglinePassenger>>> getPassengerList();

    /**
     * Uses the raw ApiResult type, so any data in the reply is not bound to a specific class.
     */
    @POST("contact/edit")
    Observable<ApiResult> addPassenger(@Body AddPassengerBody body);

    /**
     * 删除乘车人
     */
    @POST("contact/del")
    Observable<ApiResult> deletePassenger( @Body DeletePassengerBody body);
}
