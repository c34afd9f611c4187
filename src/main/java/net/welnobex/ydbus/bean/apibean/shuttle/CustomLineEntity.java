/*
 * Pairs a custom line's application details with the line entity it maps to, plus a status and a
 * row type, for a multi-type list. getItemType returns uiType, so the row type comes from uiType
 * alone, not from customLineType or status. toString concatenates every field and relies on the
 * nested objects' own toString for customLineInfo and lineEntity.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import com.mdroid.lib.recyclerview.MultipleEntity;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:正在定制的线路/定制过的线路，包含定制信息，线路信息
 */

public class CustomLineEntity extends BaseBean implements MultipleEntity {


  /**
   * customLineInfo : {"customLineId":7,"startStationName":"南山财富广场","endStationName":"工信局","startStationLat":22.541705,"startStationLng":113.93925,"endStationLat":23.541705,"endStationLng":115.93925,"startTime":"07:55-08:00","id":127,"cityId":110,"joinNum":4,"successNum":0,"joinStatus":0,"startStationDistance":-1,"endStationDistance":-1}
   * customLineType : 0
   * lineEntity : {"id":7,"cityId":110,"commonId":1,"name":"南山--深圳北（中层）","lineType":"goldRun","discount":0.7,"discountDesc":"7折","discountPrice":7000,"discountDescPrice":"原价100元","status":1,"statusDesc":null,"isDeleted":0,"createTime":1508405031000,"operator":609}
   */

  public CustomeLineInfo customLineInfo;
  public int customLineType;
  public ShuttleGroup lineEntity;
  public int status;
  /**
   * Nothing in this class derives it; whoever builds the entity must set it before the list asks
   * for the item type.
   */
  public int uiType;

  @Override public int getItemType() {
    return uiType;
  }

  @Override
  public String toString() {
    return "CustomLineEntity{"
        + "customLineInfo="
        + customLineInfo
        + ", customLineType="
        + customLineType
        + ", lineEntity="
        + lineEntity
        + ", status="
        + status
        + ", uiType="
        + uiType
        + '}';
  }
}
