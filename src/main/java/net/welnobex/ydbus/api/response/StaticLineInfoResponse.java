/*
 * Models a reply whose data key maps straight to a BusLineDetail.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 查询路线静态信息
 */
public class StaticLineInfoResponse extends BaseResponse {
    /**
     * Null when data is missing.
     */
    @Expose
    public BusLineDetail data;
}
