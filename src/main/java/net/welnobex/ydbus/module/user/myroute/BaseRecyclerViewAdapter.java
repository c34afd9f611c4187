/*
 * Keeps a list of items for a RecyclerView and pairs each list change with the matching adapter
 * notification, so subclasses only build and bind rows. Single-item edits send item-level
 * notifications (insert, move, remove, change), while bulk edits send a full data-set change.
 * Lookups by value go through indexOf, so they act on the first equal element.
 */
package net.welnobex.ydbus.module.user.myroute;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    /**
     * Shared with callers through getDataList, which returns this same list object, so outside
     * edits to it bypass the notifications.
     */
    protected List<T> dataLists;

    public BaseRecyclerViewAdapter() {
        this(new ArrayList<>());
    }

    public BaseRecyclerViewAdapter(ArrayList<T> dataList) {
        this.dataLists = dataList;
    }

    public void add(int position, T data) {
        dataLists.add(position, data);
        this.notifyItemInserted(position);
    }

    public void addAll(List<T> list) {
        dataLists.addAll(list);
        this.notifyDataSetChanged();
    }

    public void addAll(int position, List<T> list) {
        dataLists.addAll(position, list);
        this.notifyDataSetChanged();
    }

    public void clear() {
        dataLists.clear();
        this.notifyDataSetChanged();
    }


    public List<T> getDataList() {
        return dataLists;
    }

    public T getItem(int position) {
        return dataLists.get(position);
    }

    public void move(int oldPosition, int newPosition) {
        // The removed element is reinserted at newPosition in the already shortened list; e.g.
        // moving 0 to 2 in [a, b, c] removes a to give [b, c], then inserts it at 2 to give [b, c,
        // a].
        dataLists.add(newPosition, dataLists.remove(oldPosition));
        this.notifyItemMoved(oldPosition, newPosition);
    }

    public void remove(int position) {
        dataLists.remove(position);
        this.notifyItemRemoved(position);
    }

    public void remove(T data) {
        remove(dataLists.indexOf(data));
    }

    public void replace(int position, T data) {
        dataLists.set(position, data);
        this.notifyItemChanged(position);
    }

    public void replace(T oldData, T newData) {
        replace(dataLists.indexOf(oldData), newData);
    }

    /**
     * Refills the existing list in place rather than swapping it, so a null or empty argument just
     * leaves it cleared and still notifies.
     */
    public void setDataList(List<T> list) {
        dataLists.clear();
        if (list != null && !list.isEmpty()) {
            dataLists.addAll(list);
        }
        this.notifyDataSetChanged();
    }
}
