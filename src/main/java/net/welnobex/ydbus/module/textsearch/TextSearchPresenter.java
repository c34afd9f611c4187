package net.welnobex.ydbus.module.textsearch;

import net.welnobex.ydbus.module.base.BasePresenter;

/**
 * Presenter of the text place search; the screen searches through its own subscriptions.
 */
public class TextSearchPresenter extends BasePresenter<TextSearchView> {
}
