package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 企业信息
 */

public class ShuttleEnterprise extends BaseBean {

    /**
     * Unless set otherwise, an entry counts as an enterprise, not personal.
     */
    public int type = 1; //1企业 2个人
    public int enterpriseId;
    public String enterpriseName;
    public String abbreviation;//企业简称,
    public String image;//企业logo,
    public String enterpriseIcon;//企业名称后面的图标,
    public int status;//状态 -1 无效 1有效
}
