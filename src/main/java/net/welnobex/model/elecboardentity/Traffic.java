/*
 * A Gson model of one traffic entry: a distance label relative to this station and its display
 * color.
 */
package net.welnobex.model.elecboardentity;

import com.google.gson.annotations.Expose;

import net.welnobex.model.BaseModel;

public class Traffic extends BaseModel {
    /**
     * 站点距离(相对于本站)
     */
    @Expose
    public String index;
    /**
     * gps色彩
     */
    @Expose
    public String color;
}
