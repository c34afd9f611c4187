/*
 * Wraps a list of objects for passing around as an event, with accessors for the last entry and
 * for entries by index.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import java.util.List;

public class ListEvent {

    private List<Object> list;

    public ListEvent(List<Object> datas) {
        this.list = datas;
    }

    /**
     * Reads the last entry; the list must not be empty.
     */
    public Object getEndItem() {
        return list.get(list.size() - 1);
    }

    public Object getItems(int i) {
        if ((list.size()-1) > i) {
            return list.get(i);
        }
        return null;
    }

    public List<Object> getList() {
        return list;
    }
}
