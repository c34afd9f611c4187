/*
 * Enterprise detail: the company's information, its shuttle lines and the current user's
 * enterprise information.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleEnterpriseLineDetail extends BaseBean {

    //企业信息
    public ShuttleEnterprise enterpriseInfo;
    public List<ShuttleLine> lineList;
    public EnterpriseUserInfo enterpriseUserInfo;
}
