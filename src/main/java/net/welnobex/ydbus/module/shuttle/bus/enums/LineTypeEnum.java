package net.welnobex.ydbus.module.shuttle.bus.enums;

/**
 * Shuttle line types as the server sends them in lineType; 3 is a group-buy (拼团) line.
 */
public enum LineTypeEnum {
    GROUP(3);

    private final int type;

    LineTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
