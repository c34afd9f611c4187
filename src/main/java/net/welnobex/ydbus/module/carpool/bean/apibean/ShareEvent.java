/*
 * Holds the title, text, link and image link for one share action.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 分享bean
 */

public class ShareEvent extends BaseBean {
    public String title;
    public String content;
    public String shareUrl;
    public String imageUrl;

}
