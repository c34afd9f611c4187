/*
 * Describes one menu function entry; the enable and visibility flags are strings rather than
 * booleans, and extra carries a PushMessage. The TYPE constants name three string kinds.
 */
package net.welnobex.ydbus.bean.apibean;

import net.welnobex.ydbus.bean.localbean.PushMessage;

public class MenuModule extends BaseModel {

    public static final String TYPE_INTERCITY = "intercity";
    public static final String TYPE_CHARTER   = "charter";
    public static final String TYPE_WEB = "h5";


    public String isEnable;
    public String isVisible;
    public String functionName;
    public String functionDisplay;
    public String functionDesc;
    public String icon;
    public int serialNum;
    public String id;
    public String version;
    public PushMessage extra;
}
