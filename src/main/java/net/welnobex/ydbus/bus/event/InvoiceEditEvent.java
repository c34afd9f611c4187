/*
 * Event saying whether the invoice edit form can be submitted; the flag is fixed at construction.
 */
package net.welnobex.ydbus.bus.event;

/**
 * 发票编辑，是否可提交
 */

public class InvoiceEditEvent {

    private boolean canSubmit;

    public InvoiceEditEvent(boolean canSubmit) {
        this.canSubmit = canSubmit;
    }

    public boolean isCanSubmit() {
        return canSubmit;
    }
}
