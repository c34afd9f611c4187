/*
 * Rental category with a recommend flag, lowest price text and its RentCarInfo packages;
 * isSelected starts false and holds selection state.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RentCarTypeInfo extends BaseBean {
    public boolean isSelected = false;
    public int rentCarCategory;
    public String rentCarCategoryDesc;
    public int isRecommend;
    public String lowestPriceDesc;
    public List<RentCarInfo> rentPackageInfoList;
}
