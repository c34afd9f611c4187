/*
 * Public-field holder for one named, typed address with its city, latitude and longitude.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class AddressBody extends BaseBody {
    public String address;
    public String cityName;
    public double lat;
    public double lng;
    public String name;
    public int type;
}
