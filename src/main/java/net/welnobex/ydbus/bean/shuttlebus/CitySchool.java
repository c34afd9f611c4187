/*
 * Serializable school record linked to a city by cityId and cityName. It also carries a flag and a
 * text about whether grade and class details are required.
 */
package net.welnobex.ydbus.bean.shuttlebus;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class CitySchool extends BaseBean {

    public int id;
    public int cityId;
    public String name;
    public String cityName;
    //0:用户无需填写年级班级信息；1：用户注册用户注册之前需要先填写年级班级信息
    public int gradeClassRequired;
    //年级班级信息设置
    public String gradeClassRequiredDesc;
}
