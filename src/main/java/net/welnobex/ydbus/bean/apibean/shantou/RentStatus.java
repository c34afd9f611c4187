/*
 * Groups integer constants for rental dialogs and trip states in nested interfaces, so callers
 * compare raw ints from the server rather than enum values.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

public class RentStatus{
    public interface DialogType {
        int CANCEL_ORDER = 1;
        int START_TRAVEL = 2;
        int WAIT_DRIVER_CONFIRM = 3;
        int TRAVEL_END = 4;
    }

    /**
     * Codes are not declared in numeric order: PASSENGER_END is 59 but listed after WAIT_PAY_FEE
     * at 60, so compare by value, not by position.
     */
    public interface TripStatus {
        int TO_BE_PAID = 0;                // 待支付
        int TO_TRAVEL = 10;                // 去出行
        int WILL_LEAVE = 11;               // 即将发车
        int DRIVER_START = 20;             // 大巴车出发
        int DRIVER_ON_START_STATION = 21;  // 大巴车到达始发站
        int DRIVER_START_TRAVEL = 30;      // 大巴车开始行程
        int PASSENGER_CONFIRM = 40;        // 乘客确认
        int TRAVELING = 50;                // 行程中
        int WAIT_PAY_FEE = 60;             // 待支付
        int PASSENGER_END = 59;            // 乘客结束
        int TRAVEL_END = 70;               // 行程结束
        int TRAVEL_CANCEL = 90;            // 乘客取消
        int TRAVEL_OTHER_CANCEL = 91;      // 其它取消
        int TRAVEL_CLOSED = 100;           // 自动关闭
        int TRAVEL_OTHER_CLOSED = 101;     // 其它关闭
    }
}
