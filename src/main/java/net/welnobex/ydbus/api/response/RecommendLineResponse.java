/*
 * Models a reply listing recommended lines as BusLineDetail entries.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 获取推荐路线列表响应
 */
public class RecommendLineResponse extends BaseResponse {
    @Expose
    public Body data;

    public static class Body {
        /**
         * Filled from the snake_case key pass_line_list.
         */
        @Expose
        @SerializedName("pass_line_list")
        public List<BusLineDetail> passLineList;
    }
}
