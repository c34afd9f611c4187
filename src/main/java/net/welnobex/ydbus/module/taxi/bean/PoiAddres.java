/*
 * Wraps a list of Address results under the field name poiAddres, and the list starts null.
 */
package net.welnobex.ydbus.module.taxi.bean;

import java.util.List;

public class PoiAddres {
  public List<Address> poiAddres;
}
