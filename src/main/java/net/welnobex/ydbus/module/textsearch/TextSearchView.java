package net.welnobex.ydbus.module.textsearch;

import net.welnobex.ydbus.module.base.BaseView;

/**
 * View of the text place search.
 */
public interface TextSearchView extends BaseView {
}
