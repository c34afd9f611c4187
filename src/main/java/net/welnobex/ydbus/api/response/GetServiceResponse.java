/*
 * Models a reply that returns suggestion categories plus a count, both read by Gson from the data
 * object.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.SuggestionType;
import net.welnobex.ydbus.api.BaseResponse;

public class GetServiceResponse extends BaseResponse {
    @Expose
    public Data data;

    /**
     * Both names are given explicitly, so the Java field suggestTypes still binds to the JSON key
     * suggestionType.
     */
    public class Data {
        /**
         * 类型数量
         */
        @Expose
        @SerializedName("size")
        public int size;
        /**
         * 意见类型列表
         */
        @Expose
        @SerializedName("suggestionType")
        public List<SuggestionType> suggestTypes;
    }
}
