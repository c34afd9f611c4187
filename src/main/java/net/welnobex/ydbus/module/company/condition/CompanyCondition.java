/*
 * Holds enterprise and user ids, a coordinate, a keyword and paging that defaults to page 1 with
 * 20 items, and reports city id 57 when the inherited city id is 0.
 */
package net.welnobex.ydbus.module.company.condition;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class CompanyCondition extends BaseCondition {

    public int enterpriseId;
    public int enterpriseUserId;
    public double lat;
    public double lng;
    public String keyword;
    public int pageNo = 1;
    public int pageSize = 20;

    @Override
    public int getCityId() {
        int cityId = super.getCityId();

        return cityId == 0 ? 57 : cityId;
    }
}
