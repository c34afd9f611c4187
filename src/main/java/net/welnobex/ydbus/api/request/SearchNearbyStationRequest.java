package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseElecRequest;

public class SearchNearbyStationRequest extends BaseElecRequest {
    @Expose
    @SerializedName("lat")
    public String lat;

    @Expose
    @SerializedName("lng")
    public String lng;

    @Expose
    @SerializedName("coordinate_kind")
    public String coordinateKind;

    @Expose
    @SerializedName("radius")
    public String radius;

    @Expose
    @SerializedName("isTransBus")
    public boolean isTransBus;

    @Expose
    @SerializedName("isParkBus")
    public boolean isParkBus;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setCoordinateKind(String coordinateKind) {
        this.coordinateKind = coordinateKind;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setTransBus(boolean transBus) {
        this.isTransBus = transBus;
    }

    public void setParkBus(boolean parkBus) {
        this.isParkBus = parkBus;
    }
}
