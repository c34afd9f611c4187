/*
 * Describes one home function entry: a business type code with its text, name, icon URL, link and
 * remark; toString prints all six fields and shows null strings as 'null'.
 */
package net.welnobex.ydbus.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class HomeFun extends BaseBean {

    public int     bizType;
    public String  bizTypeDesc;
    public String  linkUrl;
    public String  name;
    public String  picUrl;
    public String  remark;

    @Override
    public String toString() {
        return "HomeFun{" +
               "bizType=" + bizType +
               ", bizTypeDesc='" + bizTypeDesc + '\'' +
               ", linkUrl='" + linkUrl + '\'' +
               ", name='" + name + '\'' +
               ", picUrl='" + picUrl + '\'' +
               ", remark='" + remark + '\'' +
               '}';
    }
}
