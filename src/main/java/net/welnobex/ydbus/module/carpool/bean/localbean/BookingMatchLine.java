/*
 * Bean for a matched line whose route is kept as a polyline string of lng,lat pairs separated by
 * semicolons. getPolyline parses that string into a cached list of LatLng the first time it is
 * called, then hands back the same list. clearAllList and removeFirstPoint work on that cache
 * only, never on the string. The Parcelable methods write the status, the line id, the string and
 * the cached points, and read them back in the same order, so a parsed or trimmed cache survives
 * being passed through a Parcel.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class BookingMatchLine extends BaseBean implements Parcelable {
	public int status;//1: 开往终点 2：返回起点
	public int uplusLineId;//	加加校园行程 id
	public String polyline;

	/**
	 * 用于存储转换后的lat
	 */
	private List<LatLng> latLngs = new ArrayList<>();

	public BookingMatchLine() {
	}

	/**
	 * Empties the cache, so the next getPolyline call parses the full polyline string again.
	 */
	public void clearAllList() {
		latLngs.clear();
	}

	public List<LatLng> getPolyline() {
		// The cached list itself is returned, not a copy, so changes made by callers show up in
		// later calls.
		if (latLngs.size() > 0) {
			return latLngs;
		}

		// polyline 格式为 "lng,lat;lng,lat;..."
		if (!TextUtils.isEmpty(this.polyline)) {
			String[] split = polyline.split(";");
			for (String value : split) {
				String[] latLntArray = value.split(",");
				// Pieces with fewer than two parts are skipped; a non-numeric part makes
				// parseDouble throw NumberFormatException.
				if (latLntArray.length > 1) {
					double lng = Double.parseDouble(latLntArray[0]);
					double lat = Double.parseDouble(latLntArray[1]);
					// The string stores longitude first, but LatLng takes latitude first; for
					// example "120.1,30.2" becomes latitude 30.2, longitude 120.1.
					LatLng latlng = new LatLng(lat, lng);
					latLngs.add(latlng);
				}
			}
		}
		return latLngs;
	}

	/**
	 * Trims only the cache; once it is emptied, getPolyline parses the whole string again and the
	 * removed points come back.
	 */
	public void removeFirstPoint() {
		if (latLngs.size() > 0) {
			latLngs.remove(0);
		}
	}

	@Override
	@NonNull
	public String toString() {
		return polyline;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.status);
		dest.writeInt(this.uplusLineId);
		dest.writeString(this.polyline);
		// Writes the point count before the points, so the constructor knows how many latitude and
		// longitude pairs to read.
		dest.writeInt(this.latLngs.size());
		for (LatLng latLng : this.latLngs) {
			dest.writeDouble(latLng.latitude);
			dest.writeDouble(latLng.longitude);
		}
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing the order on one
	 * side breaks unparceling.
	 */
	protected BookingMatchLine(Parcel in) {
		this.status = in.readInt();
		this.uplusLineId = in.readInt();
		this.polyline = in.readString();
		int latLngsSize = in.readInt();
		for (int i = 0; i < latLngsSize; i++) {
			double latitude = in.readDouble();
			double longitude = in.readDouble();
			this.latLngs.add(new LatLng(latitude, longitude));
		}
	}

	public static final Parcelable.Creator<BookingMatchLine> CREATOR = new Parcelable.Creator<BookingMatchLine>() {
		@Override
		public BookingMatchLine createFromParcel(Parcel source) {return new BookingMatchLine(source);}

		@Override
		public BookingMatchLine[] newArray(int size) {return new BookingMatchLine[size];}
	};
}
