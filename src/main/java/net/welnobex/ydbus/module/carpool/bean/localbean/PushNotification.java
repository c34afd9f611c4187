/*
 * Title and text of a notification; content starts as an empty string rather than null.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

public class PushNotification extends BaseModel {
    public String title;
    public String content = "";
}
