/*
 * Holds a public, mutable integer giving a list item's view type.
 */
package net.welnobex.ydbus.module.base;

public class CommonDataItem {
    //列表中item的类型
    public int viewType;

    public CommonDataItem(int viewType) {
        this.viewType = viewType;
    }

}
