package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:接力出行轮播图
 */

public class BannerInfo extends BaseBean {
  /**
   * 站点（生活圈）："LIFE_CIRCLE"；
   * APP首页-动态模块："APP_MODULE_INDEX_DYNAMIC"；
   * APP首页-切换tab："APP_TAB_INDEX"；
   * APP首页-轮播图："APP_MODULE_BROAD_CAST"；
   * APP首页-动态模块："APP_MODULE_PARENT_TITLE"；
   * APP首页-弹框："APP_POPUP"；
   * 公众号："OFFICIAL_ACCOUNT"
   */
  public String displayPosition;
  /**
   * Banners are ordered by seqNo, smallest first, and only entries with status 1 are meant to be
   * shown.
   */
  public String imgUrl;
  public String title;
  public String url;
  /**
   * 排序顺序：数字越小，排序越靠前处理
   * 如：100内，依次处理间距为1
   */
  public int seqNo;

  public String content;

  /**
   * 处理状态 0 待发布  1 已发布  4 已下线  7待下线 8待处理  9已下线
   * 只有1（已发布）才展示
   */
  public int status;
}
