package net.welnobex.ydbus.module.chartered.view;

import net.welnobex.ydbus.module.base.BaseView;

/**
 * A charter order waiting for review, which the user can cancel.
 */
public interface CharterCheckingView extends BaseView {
    void onCancelSuccess();
}
