/*
 * List item created with the shared empty-data view type, which is minus one.
 */
package net.welnobex.ydbus.module.base;

/**
 * 空数据的dataItem
 */

public class CommonEmptyDataItem extends CommonDataItem implements Constant {

    public CommonEmptyDataItem(int emptyTipResId) {
        super(COMMON_EMPTY_DATA_ITEM);
    }
}
