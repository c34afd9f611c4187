/*
 * Plain data holder for one school, with a name and an icon URL.
 */
package net.welnobex.ydbus.module.schoolline.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class SchoolBean extends BaseBean {
    public String name;
    public String iconUrl;
}
