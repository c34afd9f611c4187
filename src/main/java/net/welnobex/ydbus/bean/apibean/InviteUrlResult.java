/*
 * Carries a single link string for the invite page.
 */
package net.welnobex.ydbus.bean.apibean;

public class InviteUrlResult extends BaseModel {
    public String inviteActivityUrl; //邀请有奖活动页链接
}
