/*
 * Holds one city's home-screen layout settings: main and secondary function lists of HomeFun, and
 * style switches for the icon groups, the quick entry and the top area. Each int code comes with a
 * Desc string that carries its text, and the top area adds image and link URLs.
 */
package net.welnobex.ydbus.bean;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class HomeCityConfigBean extends BaseBean {

    public int                cityId;
    public int                id;
    /**
     * Kept as a long, unlike the other int switches, and toString does not print it.
     */
    public long               invoiceSwitch;
    /**
     * toString prints this through List.toString, which calls HomeFun.toString on each element, so
     * the output nests HomeFun{...} blocks.
     */
    public List<HomeFun>      mainFunList;
    public List<HomeFun>      secondaryFunList;
    public int                mainImgModel;       // number	否	首页主功能图标样式
    public String             mainImgModelDesc;   // string	否	 首页主功能图标样式描述
    public int                quickEntry;  // service number	否	首页主功能快捷菜单是否显示开关
    public String             quickEntryDesc;  // service string	否	首页主功能快捷菜单是否显示开关描述
    public int                secondaryImgModel;  // number	否	首页副功能图标样式
    public String             secondaryImgModelDesc;  // string	否	首页副功能图标样式描述
    public String             topActivityImgUrl;  // string	否	首页顶部活动图片
    public int                topFontColor;   // number	否	首页顶部字体颜色
    public String             topFontColorDesc;   // string	否	首页顶部字体颜色描述
    public String             topImgModelDesc; // string	否	首页顶部图标样式描述
    public String             topLinkUrl; // string	否	首页顶部跳转连接
    public String             topNavigationImgUrl; // string	否	首页顶部导航图片
    public int                topImgModel; // number	否	首页顶部图标样式

    @Override
    public String toString() {
        // Wraps every String field in single quotes; a null field prints as 'null' because string
        // concatenation renders null that way.
        return "HomeCityConfigBean{" +
               "cityId=" + cityId +
               ", id=" + id +
               ", mainFunList=" + mainFunList +
               ", secondaryFunList=" + secondaryFunList +
               ", mainImgModel=" + mainImgModel +
               ", mainImgModelDesc='" + mainImgModelDesc + '\'' +
               ", quickEntry=" + quickEntry +
               ", quickEntryDesc='" + quickEntryDesc + '\'' +
               ", secondaryImgModel=" + secondaryImgModel +
               ", secondaryImgModelDesc='" + secondaryImgModelDesc + '\'' +
               ", topActivityImgUrl='" + topActivityImgUrl + '\'' +
               ", topFontColor=" + topFontColor +
               ", topFontColorDesc='" + topFontColorDesc + '\'' +
               ", topImgModelDesc='" + topImgModelDesc + '\'' +
               ", topLinkUrl='" + topLinkUrl + '\'' +
               ", topNavigationImgUrl='" + topNavigationImgUrl + '\'' +
               ", topImgModel=" + topImgModel +
               '}';
    }
}
