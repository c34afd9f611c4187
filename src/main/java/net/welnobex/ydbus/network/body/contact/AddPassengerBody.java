/*
 * Passenger request body with an identity number, a name and an id type, plus a second constructor
 * that also sets a rider id.
 */
package net.welnobex.ydbus.network.body.contact;

import net.welnobex.ydbus.network.body.BaseBody;

public class AddPassengerBody extends BaseBody {
    public String contactIdNo;
    public String contactName;
    public String idType;

    /**
     * riderId stays null when the three-argument constructor is used.
     */
    public String riderId;

    public AddPassengerBody(String contactIdNo, String contactName, String idType) {
        this.contactIdNo = contactIdNo;
        this.contactName = contactName;
        this.idType = idType;
    }

    public AddPassengerBody(String contactIdNo, String contactName, String idType,String riderId) {
        this.contactIdNo = contactIdNo;
        this.contactName = contactName;
        this.idType = idType;
        this.riderId = riderId;
    }
}
