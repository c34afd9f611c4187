/*
 * A stop near the user, with its coordinates, distance, cost and name, and the lines that pass it
 * as ids, numbers and full ShuttleLine objects.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.ArrayList;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleNearStopLine extends BaseBean implements MultipleEntity {
    public double lng;

    public String stopId;

    public double distance;

    public ArrayList<String> lineIds;

    public ArrayList<String> lineNos;

    public String stopName;

    public double lat;

    public ArrayList<ShuttleLine> lineList;
    public int cost;

    @Override
    public int getItemType() {
        // Constant 0, so every stop row shares one view type in a multi-type list.
        return 0;
    }
}
