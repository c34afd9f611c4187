package net.welnobex.ydbus.module.base;

/**
 * A row of a list adapter; type is its view type.
 */
public class ListItem {
    public int type;

    public ListItem(int type) {
        this.type = type;
    }
}
