/*
 * Describes one configurable function entry mapped from server keys such as functionDisplay and
 * functionName; identity and sort order both come from serialNum alone.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

public class Entry extends BaseModel implements Comparable<Entry>{

    @SerializedName("functionDisplay")
    @Expose
    public String entryName;

    @SerializedName("functionDesc")
    @Expose
    public String entryDes;

    @SerializedName("icon")
    @Expose
    public String iconUrl;

    @SerializedName("functionName")
    @Expose
    public String entryID;

    @SerializedName("isVisible")
    @Expose
    public boolean isEnable;

    @SerializedName("serialNum")
    @Expose
    public int serialNum;

    public boolean elecHomeShowMap;

    /**
     * Equality and hashing use only serialNum, so two entries with the same serialNum collapse in
     * sets and maps even if their names differ.
     */
    @Override
    public int hashCode() {
        return serialNum;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof Entry && serialNum == ((Entry) o).serialNum;
    }

    /**
     * Sorts ascending by serialNum.
     */
    @Override
    public int compareTo(Entry another) {
        try{
            return this.serialNum - another.serialNum;
        }catch (Exception e){
            return -1;
        }
    }
}
