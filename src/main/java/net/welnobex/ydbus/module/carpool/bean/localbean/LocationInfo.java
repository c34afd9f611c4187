/*
 * A named location with its coordinates, description, station id and distance.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

public class LocationInfo extends BaseModel {

	public double lat;
	public double lng;
	public String locationName;
	public String locationDesc;
	public int stationId;
	public double distance;

	/**
	 * Prints only the coordinates, the name and the description, leaving out stationId and
	 * distance.
	 */
	@Override
	public String toString() {
		return "LocationInfo{" +
				"lat=" + lat +
				", lng=" + lng +
				", locationName='" + locationName + '\'' +
				", locationDesc='" + locationDesc + '\'' +
				'}';
	}
}
