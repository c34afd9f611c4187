/*
 * A place record: city name, coordinates, place name, a decimal space value and its district.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class IndexAddress extends BaseBean{
    public String cityName;


    public double lat;// 22.521536
    public double lng;
    public String name;// 文汇东5街公交站 科技园云际商务大厦（留仙三路东）
    public double space;//224.82953
    public String district;//站点所在区域, 可定制使用
}
