/*
 * Full description of one goods item for display: name, price, images, and text for ingredients,
 * taste, preparation, weight and serving time.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class GoodsdetailBean extends BaseBean {
	public long id;
	public String remark;// 描述
	public String goodsName;
	public long price;
	public String detailImgUrls;
	public String imgUrl;
	public String rawMaterial;
	public String subsidiaryMaterial;
	public String meatVegetable;
	public String taste;
	public String manufacturingMethod;
	public String weight;
	public String provideTime;

}
