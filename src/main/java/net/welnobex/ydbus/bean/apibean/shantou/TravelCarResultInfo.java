/*
 * Wraps the list of rental car categories, each a RentCarTypeInfo.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class TravelCarResultInfo extends BaseBean{

    public List<RentCarTypeInfo> rentCarTypeInfos;
}
