/*
 * Lists review labels, each with a type code, an id and a display text; the types fall into three
 * groups: 1–6, 10–15 and 20–31.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.custom;

/**
 * @Description 点评标签
 */
public enum AppraiseLabel {
  LIVE_MAP(1,1,"活地图"),CLEAN_INTERIOR(2,2,"车内环境好"),FRIENDLY_DRIVER(3,3,"司机态度好"),ON_TIME_PICKUP(4,4,"准时接驾"),ON_TIME_ARRIVAL(5,5,"准时到达"),SMOOTH_DRIVING(6,6,"驾驶平稳"),
  UNFAMILIAR_ROUTE(10,20,"路线不熟"),POOR_VEHICLE_CONDITION(11,21,"车况差"),RUDE_ATTITUDE(12,22,"态度恶劣"),SLOW_PICKUP(13,23,"接驾太慢"),NOT_DELIVERED_TO_AREA(14,24,"未送到地方"),OFFLINE_EXTRA_CHARGE(15,25,"线下多收费"),
  /**
   * For types 20–31 the id restarts at 1, so ids repeat across groups (LIVE_MAP and DRIVER_DETOUR
   * both have id 1) and only type tells labels apart.
   */
  DRIVER_DETOUR(20,1,"司机绕路"), DRIVER_RUDE(21,2,"司机态度恶劣"),OFFLINE_OVERCHARGE(22,3,"线下多收费"),NOT_DELIVERED_TO_DESTINATION(23,4,"未送到目的地"), DANGEROUS_DRIVING(24,5,"危险驾驶"), DRIVER_LATE(25,6,"司机迟到"),
  EARLY_CHARGE(26,7,"提前计费"), DRIVER_PHOTO_MISMATCH(27,8,"司机与照片不符"), VEHICLE_INFO_MISMATCH(28,9,"车辆信息不符"),DRIVER_HARASSMENT(29,10,"司机骚扰我"),
  LOST_ITEM(30, 11, "我丢了东西"),
  OTHER(31, 12,"其他");

  /**
   * The complaint screen picks labels by this type, keeping 20–31, but submits the id.
   */
  public int type;
  public int id;
  public String desc;
  AppraiseLabel(int type, int id,String desc) {
    this.type = type;
    this.desc = desc;
    this.id = id;
  }
}
