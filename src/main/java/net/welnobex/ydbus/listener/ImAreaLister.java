/*
 * Callback for a service-area choice: confirm, cancel, or pick one ServiceArea.
 */
package net.welnobex.ydbus.listener;

import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;

public interface ImAreaLister {
    void onClickOk();
    void onClickCancel();
    void onItemSelect(ServiceArea serviceArea);
}
