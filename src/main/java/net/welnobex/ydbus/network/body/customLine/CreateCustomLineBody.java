/*
 * Custom line request body with home and company addresses, coordinates and start times, all
 * assigned directly, with unset coordinates left at 0.
 */
package net.welnobex.ydbus.network.body.customLine;

import net.welnobex.ydbus.network.body.BaseBody;

public class CreateCustomLineBody extends BaseBody {
    public String homeStartTime;
    public String companyStartTime;
    public String companyAddress;
    public double companyLat;
    public double companyLng;
    public String homeAddress;
    public double homeLat;
    public double homeLng;
}
