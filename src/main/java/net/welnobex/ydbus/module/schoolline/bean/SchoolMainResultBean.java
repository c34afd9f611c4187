/*
 * Response wrapper holding the list of schools to show.
 */
package net.welnobex.ydbus.module.schoolline.bean;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class SchoolMainResultBean extends BaseBean {
    public List<SchoolBean> schools;
}
