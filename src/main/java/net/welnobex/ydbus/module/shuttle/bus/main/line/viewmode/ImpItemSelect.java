/*
 * Callback for the drop-down list: the tapped row's position, then the close.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.line.viewmode;

public interface ImpItemSelect {
    void onItemClick(int position);

    void onDismiss();
}
