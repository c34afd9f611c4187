/*
 * Groups a list of AdBean entries with a uniqueId string; the getter and setter hand over the same
 * list reference without copying, and it is null until set.
 */
package net.welnobex.ydbus.bean.apibean.market;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AdWrapBean extends BaseBean {
    private List<AdBean> listAds;
    private String uniqueId;

    public List<AdBean> getListAds() {
        return listAds;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setListAds(List<AdBean> listAds) {
        this.listAds = listAds;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
