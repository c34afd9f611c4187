/*
 * String values for the type and event fields of push frames; PushClient sends ping frames, checks
 * incoming frames for pong and taxi, and tags GPS uploads with taxi and busGpsUpload.
 */
package net.welnobex.ydbus.module.push;

public interface PushType {
    /**
     * Type
     */
    String TYPE_TAXI = "taxi";
    String TYPE_BUS = "bus";
    String TYPE_PING = "ping";
    String TYPE_PONG = "pong";

    /**
     * Event
     */
    String EVENT_START = "startRemind";
    String EVENT_ARRIVED_REMIND = "busArrivalRemind";
    String EVENT_AIRPORT_LINE_UPDATE = "linePlanInfoUpdate";
    String EVENT_AIRPORT_LINE_START = "linePlanStart";
    String EVENT_ROUTE = "routeUpdate";
    String EVENT_PASSENGER = "callingTaxi";
    String EVENT_GPS_UPLOAD = "busGpsUpload";


    /**
     * taxi
     */
    String CALLING_TAXI = "callingTaxi";
    String CANCEL_TAXI_TRIP = "userCancelTrip";
}
