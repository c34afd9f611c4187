/*
 * Retrofit endpoint with no parameters that fetches the news list as an RxJava Observable of
 * ApiResult<News>.
 */
package net.welnobex.ydbus.network.api.airport;

import io.reactivex.Observable;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.airport.News;

import retrofit2.http.GET;

public interface NewsApi {
    /**
     * 获取推荐信息
     */
    @GET("news/list")
    Observable<ApiResult<News>> getNewsList();
}
