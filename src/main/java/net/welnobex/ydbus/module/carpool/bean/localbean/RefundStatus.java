/*
 * Refund outcomes, each pairing a numeric status code with a Chinese description; only the code
 * has a getter.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

public enum RefundStatus {

    SUCCESS(1,"退款成功"),
    PROCESSING(2,"退款中"),
    FAILED(3,"退款失败");

    private String desc;
    private int status;

    RefundStatus(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }
}
