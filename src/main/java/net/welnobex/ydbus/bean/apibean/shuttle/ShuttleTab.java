package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.ArrayList;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 头部标签
 */

public class ShuttleTab extends BaseBean {
    /* 标签名字 */
    public String name;
    /* 是否选中 */
    public int appSelected;
    /* 标签icon的url */
    public String tabImgUrl;
    /* 业务类型 */
    public int bizType;
    /* 城市id */
    public int cityId;
    /* 唯一标识 */
    public int categoryId;
    /* 别名 */
    public String aliasName;
    /* 排序号 */
    public int serialNum;
    /* 标签跳转链接类型：0-二级页面，1-跳外部链接 */
    public int tabType;
    /* 标签跳的地址 */
    public String jumpUrl;

    /* 二级标签*/
    public ArrayList<ShuttleTab> subCategories;

    /* 是否包含三级标签*/
    public boolean isContains;
}
