/*
 * Holds an employee's department, group, name, number, phone and home address, plus an enterprise
 * id. The strings start empty rather than null, and the id starts at 0.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class ShuttleEnterpriseUserInfoBody extends BaseBody {
    public String deptName = "";
    public String employeeGroup = "";
    public String employeeName = "";
    public String employeeNo = "";
    public String employeePhone = "";
    public int enterpriseId = 0;
    public String homeAddress = "";
}
