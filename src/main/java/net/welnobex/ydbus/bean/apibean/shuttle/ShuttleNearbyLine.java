/*
 * Nearby shuttle lines together with the image links for their stops.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleNearbyLine extends BaseBean {

    public List<String> stopImgUrls;
    public List<ShuttleLine> detailList;

}
