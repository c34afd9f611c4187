/*
 * Holds line search paging and filter values, all strings set through setters: index, size, line
 * label, line type and query name.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class DapengLineRequest extends BaseRequest {
    /**
     * index and size are strings, so the caller must convert numeric paging values, as OrderModel
     * does with String.valueOf.
     */
    @Expose
    @SerializedName("index")
    public String index;

    @Expose
    @SerializedName("line_label")
    public String lineLabel;

    @Expose
    @SerializedName("line_type")
    public String lineType;

    @Expose
    @SerializedName("query_name")
    public String queryName;

    @Expose
    @SerializedName("size")
    public String size;

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLineLabel(String lineLabel) {
        this.lineLabel = lineLabel;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
