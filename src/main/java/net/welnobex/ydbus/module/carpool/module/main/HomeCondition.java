/*
 * Mutable parameter holder that the home screen hands to the presenter. In the presenter shown,
 * queryTabs reads cityId, queryCurrentCity reads lat and lng, and init passes initType back to the
 * view. The other public fields are not read there.
 */
package net.welnobex.ydbus.module.carpool.module.main;

import com.amap.api.maps.model.LatLng;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class HomeCondition extends BaseCondition {

  public Station onStaion;
  public Station offStation;
  public int passengerNum = 1;
  public int refundType;
  public Bus bus;
  public OperationCity city;
  public int cityId;
  public double lat;
  public double lng;
  public Ticket ticket;
  public int ticketId;
  public String rematchType;
  public Address startAddress;
  public Address endAddress;

  public boolean isSelected = false;
  public int type;
  public int addressType;
  public LatLng latLng;

  /**
   * Defaults to 1, which is the value init passes to showInit when the caller never changes it.
   */
  public int initType = 1;
}
