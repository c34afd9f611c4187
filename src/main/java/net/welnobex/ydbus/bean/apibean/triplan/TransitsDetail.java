/*
 * One leg of a trip plan with its line, distance, time, fee, endpoints, path points and stops,
 * shown as a RecyclerView item through MultipleEntity.
 */
package net.welnobex.ydbus.bean.apibean.triplan;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class TransitsDetail extends BaseBean implements MultipleEntity {
    /*0：步行，2：公交，10：地铁*/
    public int type;
    /* 路线ID */
    public String lineId;
    /* 路线名 */
    public String lineName;
    /* 路线距离 */
    public double distance;
    /* 时间消耗 */
    public double timeCost;
    /* 费用 */
    public double fee;
    /* 途径站点个数 */
    public int viaNumber;
    /* 末级站点名称 */
    public String lineEndStation;
    /* 路线到达点 */
    public PLanPoint endPoint;
    /* 路线起始点 */
    public PLanPoint startPoint;
    /* 途经点 */
    public List<Point> polyLines;
    /* 拼拼升级后增加的字段 */
    public List<ViaStop> viaStops;

    public boolean isShowPass = false;

    @Override
    public int getItemType() {
        // Maps the leg type to a view type. Walking (0) gives 1 and subway (10) gives 3. Every
        // other value, including bus (2) and unknown codes, falls to 2.
        switch (type) {
            case 0:
                return 1;
            case 10:
                return 3;
            default:
                return 2;
        }
    }
}
