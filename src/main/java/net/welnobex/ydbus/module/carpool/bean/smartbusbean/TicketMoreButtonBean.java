/*
 * Pairs an image resource id with the label text of one extra button.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

/**
 *
 * 已开票模块对应更多按钮所对应的实体类
 *
 */
public class TicketMoreButtonBean {
    public int imageResources;//图片资源
    public String buttonName;//按钮的文字说明
}
