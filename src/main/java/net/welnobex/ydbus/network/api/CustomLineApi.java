/*
 * Declares custom-line endpoints, all sent as POST. The presell lookup, creation and operate calls
 * send a Gson-serialized body, while the user's own list is posted with no body. The create and
 * operate calls return the raw ApiResult, so their replies are not bound to a data class.
 */
package net.welnobex.ydbus.network.api;

import io.reactivex.Observable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.MyCustomLine;
import net.welnobex.ydbus.bean.apibean.PreSellLine;
import net.welnobex.ydbus.network.body.customLine.CreateCustomLineBody;
import net.welnobex.ydbus.network.body.customLine.CustomLineOperateBody;
import net.welnobex.ydbus.network.body.customLine.PreSellLineBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CustomLineApi {

    /**
     * 预售线路产品
     */
    @POST("line/custom/presell_lines")
    Observable<ApiResult<PreSellLine>> getPreSellLines(@Body PreSellLineBody body);

    /**
     * 创建定制产品
     */
    @POST("line/custom/create_custom_line")
    Observable<ApiResult> doCreateCustomLine(@Body CreateCustomLineBody body);

    /**
     * 定制产品列表
     */
    @POST("line/custom/user_custom_lines")
    Observable<ApiResult<List<MyCustomLine>>> getMyCustomLines();

    /**
     * 定制线路操作
     */
    @POST("line/custom/custom_line_operate")
    Observable<ApiResult> doCustomLineOperate(@Body CustomLineOperateBody body);

}
