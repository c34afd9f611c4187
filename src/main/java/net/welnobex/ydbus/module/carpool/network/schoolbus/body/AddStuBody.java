/*
 * Request body for passenger/add. Gson writes each public field as a JSON property, including any
 * fields inherited from BaseBody.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class AddStuBody extends BaseBody{
    public String name;
    public int sex;
    public String patriarchPhone;
    public int schoolId;
    public String className;
    public String homeAddress;
    public String vcode;
    public String patriarchName;//监护人姓名
    public String patriarchIdentityNo;//监护人身份证号码
}
