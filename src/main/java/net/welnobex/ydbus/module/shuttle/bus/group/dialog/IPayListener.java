/*
 * Receives PayGroupDialog's chosen pay type (1 or 2) or its close tap.
 */
package net.welnobex.ydbus.module.shuttle.bus.group.dialog;

public interface IPayListener {

    void onPay(int type);

    void cancel();
}
