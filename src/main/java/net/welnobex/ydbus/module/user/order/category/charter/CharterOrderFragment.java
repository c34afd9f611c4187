package net.welnobex.ydbus.module.user.order.category.charter;

import net.welnobex.ydbus.module.user.order.category.BaseOrderFragment;

/**
 * Charter-order variant of BaseOrderFragment; its only override returns order type 2.
 */
public class CharterOrderFragment extends BaseOrderFragment {

    @Override
    public int getType() {
        return 2;
    }
}
