/*
 * Holds one activity entry: id, title, description, image, link, a numeric status with its text,
 * and start and end time strings.
 */
package net.welnobex.ydbus.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ActivitysBean extends BaseBean {
    public String desc;
    public String endTimeStr;
    public int id;
    public String image;
    public String startTimeStr;
    public int status;
    public String statusDesc;
    public String title;
    public String url;
}
