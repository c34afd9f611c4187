/*
 * Home top area data: top image URL, background and slogan images, background color and an isBlack
 * flag.
 */
package net.welnobex.ydbus.bean.apibean.response;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class HomeTopBgPictureResult extends BaseModel {
    public String topImageUrl;
    public String bgImage;  //背景图
    public String sloganImage; //标语图
    public String bgColor;
    public boolean isBlack;
}
