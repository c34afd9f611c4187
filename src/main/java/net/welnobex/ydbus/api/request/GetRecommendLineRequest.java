/*
 * Request with a latitude, a longitude and a list of line ids, all Strings; it has no constructor
 * of its own, so callers set the public fields directly.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseElecRequest;

public class GetRecommendLineRequest extends BaseElecRequest {
    @Expose
    public String lat ;
    @Expose
    public String lng ;
    @Expose
    @SerializedName("line_id_list")
    public String lineIdList;//历史搜索的线路id列表
}
