/*
 * Student record with school, class, home address and guardian contact details, plus an isSelected
 * flag; getSex turns the numeric code into a label.
 */
package net.welnobex.ydbus.module.carpool.bean.schoolbus;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class Student extends BaseBean {
    public int id;//学生id
    public int schoolId;//学校id
    public String name;//姓名
    public int sex;//性别
    public String patriarchName;//家长姓名
    public String patriarchIdentityNo;//家长身份证号码
    public String patriarchPhone;//家长联系电话
    public String className;//班级
    public String homeAddress;//家庭住址
    public String schoolName;//学校名
    public boolean isSelected = false;

    public String getSex(){
        // 1 gives 男, 2 gives 女, and any other code, including 0, gives 未知.
        if (sex == 1){
            return "男";
        } else if (sex == 2) {
            return "女";
        }else {
            return "未知";
        }
    }
}
