/*
 * Maps a JSON object's id and name keys onto schoolId and schoolName through Gson's
 * SerializedName.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

/**
 * 学校学院
 */
public class School extends BaseModel {

    @SerializedName("id")
    @Expose
    public String schoolId;

    @SerializedName("name")
    @Expose
    public String schoolName;
}
