package net.welnobex.ydbus.module.shuttle.user.passenger.dialog;

/**
 * Rider types, with the identity the server stores for each (as UsualPassengerAdapter reads it).
 */
public enum ShuttlePassengerType {
    ADULT(0, "成人"),
    STUDENT(1, "学生"),
    CHILD(2, "儿童");

    private final int identity;
    private final String name;

    ShuttlePassengerType(int identity, String name) {
        this.identity = identity;
        this.name = name;
    }

    public int getIdentity() {
        return identity;
    }

    public String getName() {
        return name;
    }
}
