package net.welnobex.ydbus.enums;

/**
 * The server environments, as the codes Constants.setNetworkType stores.
 */
public enum NetworkEnum {
    /** 生产环境 */
    FACTORY(0),
    /** 开发环境 */
    DEV(1),
    /** 测试环境 */
    TEST(2);

    private final int type;

    NetworkEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
