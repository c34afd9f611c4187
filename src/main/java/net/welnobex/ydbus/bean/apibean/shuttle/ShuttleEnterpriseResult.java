/*
 * Pairs one enterprise's information with the list of its shuttle lines.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 企业班车
 */
public class ShuttleEnterpriseResult extends BaseBean {

    //企业信息
    public ShuttleEnterprise enterpriseInfo;
    public List<ShuttleLine> lineList;
}
