/*
 * Declares four callbacks that an implementer uses to update a shuttle display from bus serial,
 * times, distance to site and order status.
 */
package net.welnobex.ydbus.module.shuttle.module;

public interface ImplShuttle {
    void changeToBlueUI(String busSerial, String times, String time);

    /***
     * 准备发车
     */
    void changeBusNoStart(String busSerial);

    void changeToYellowUI(String distanceToSite, String busSerial, String busSite);

    void changeUI(String orderStatus, int status);

}
