/*
 * Carries a fuzzy search keyword for Gson to write as a JSON request body, with key names set by
 * the annotations and every value fixed by the one constructor.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseElecRequest;

public class FuzzyQueryRequest extends BaseElecRequest {
    public FuzzyQueryRequest(String keyWord, String maxCount, boolean isTransBus, boolean isParkBus){
        this.keyWord = keyWord;
        this.maxCount = maxCount;
        this.isTransBus = isTransBus;
        this.isParkBus = isParkBus;
    }
    @Expose
    @SerializedName("params")
    public String keyWord;//关键字，格式如"停下,停下路"
    /**
     * Held as a String, so Gson writes it as a JSON string such as "10", not as a number.
     */
    @Expose
    @SerializedName("max_count")
    public String maxCount;//最大支持的推荐数
    @Expose
    @SerializedName("isTransBus")
    public boolean isTransBus;//是否需要跨线
    @Expose
    @SerializedName("isParkBus")
    public boolean isParkBus;//是否支持停驶（默认为false）
}
