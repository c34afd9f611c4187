/*
 * Request body for passenger/edit. It has the same fields as the add body plus the id of the
 * student being changed.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class EditStuBody extends BaseBody{
    public int id;
    public String name;
    public int sex;
    public int schoolId;
    public String patriarchPhone;
    public String homeAddress;
    public String className;
    public String vcode;
    public String patriarchName;
    public String patriarchIdentityNo;
}
