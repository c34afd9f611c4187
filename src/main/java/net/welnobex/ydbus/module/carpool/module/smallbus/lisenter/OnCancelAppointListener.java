/*
 * Callback for cancelling an appointment; the ticket is passed untyped.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.lisenter;

public interface OnCancelAppointListener {
    void onCancelAppoint(Object ticket);

}
