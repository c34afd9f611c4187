/*
 * Callback with three actions: call, confirm and feedback, none taking arguments.
 */
package net.welnobex.ydbus.listener;

public interface ImpAddressTicketLister {
    void onClickCall();
    void onClickOk();
    void onClickFeedback();
}
