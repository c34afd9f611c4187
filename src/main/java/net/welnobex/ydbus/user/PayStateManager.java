package net.welnobex.ydbus.user;

import net.welnobex.ydbus.keeper.PayPageKeeper;

/**
 * The older screens' way to record which page started a WeChat payment, kept by
 * {@link PayPageKeeper} for the payment result (1 pay page, 2 charter order).
 */
public class PayStateManager {
    private static final PayStateManager INSTANCE = new PayStateManager();

    public static PayStateManager getInstance() {
        return INSTANCE;
    }

    public void setPayFrom(int payPage) {
        PayPageKeeper.getInstanc().setPayPage(payPage);
    }

    public void setRequestType(int payPage) {
        PayPageKeeper.getInstanc().setPayPage(payPage);
    }
}
