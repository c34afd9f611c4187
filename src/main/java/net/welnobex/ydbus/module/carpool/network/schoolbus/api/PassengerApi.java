/*
 * Declares the passenger endpoints, which work with Student objects. They list students, add, edit
 * and delete them with JSON bodies, and request an SMS code for a phone number.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.api;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.module.carpool.bean.schoolbus.Student;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.schoolbus.body.AddStuBody;
import net.welnobex.ydbus.module.carpool.network.schoolbus.body.DeleteStuBody;
import net.welnobex.ydbus.module.carpool.network.schoolbus.body.EditStuBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PassengerApi {
    /**
     * Takes no parameters. The result groups students in a map keyed by strings from the server.
     */
    @GET("passenger/list")
    Flowable<ApiResult<Map<String, List<Student>>>> queryStudent();

    @POST("passenger/add")
    Flowable<ApiResult<Student>> add(@Body AddStuBody addStu);

    @POST("passenger/edit")
    Flowable<ApiResult<Student>> edit(@Body EditStuBody editStuBody);

    /**
     * Sends the phone number as the patriarchPhone query parameter together with a sign value. The
     * raw ApiResult carries no typed payload.
     */
    @GET("passenger/smsCode")
    Flowable<ApiResult> sendCode(@Query("patriarchPhone") String phoneNum,@Query("sign")String sign);

    @POST("passenger/delete")
    Flowable<ApiResult<Student>> delete(@Body DeleteStuBody deleteStuBody);

}
