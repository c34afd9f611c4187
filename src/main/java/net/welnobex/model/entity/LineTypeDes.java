/*
 * Describes one selectable service mode from the server, with its display name, key, value and
 * note, plus a serialNum.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

public class LineTypeDes extends BaseModel {

    public static final String ALL="all";
    @SerializedName("typeName")
    @Expose
    public String typeName;//服务模式（快班、优品、支线等）
    @SerializedName("typeKey")
    @Expose
    public String typeKey;//服务模式ID
    /**
     * Holds the mode code, e.g. express, quality or shuttle, while typeName holds its display
     * text.
     */
    @SerializedName("typeValue")
    @Expose
    public String typeValue;//服务模式（快班(express)、优品(quality)、支线(shuttle)，通过typeValue的值判断属于那种类型）
    @SerializedName("memos")
    @Expose
    public String memos;//备注说明文本
    @SerializedName("serialNum")
    @Expose
    public int serialNum;
}
