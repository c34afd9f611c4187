package net.welnobex.ydbus.util;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.widget.decoration.DividerRecyclerItemDecoration;

public class RecyclerDividers {

    public static RecyclerView.ItemDecoration createDivider(Context context) {
        return new DividerRecyclerItemDecoration();
    }

    public static RecyclerView.ItemDecoration create(Context context) {
        return createDivider(context);
    }

    public static RecyclerView.ItemDecoration newDivider(Context context) {
        return createDivider(context);
    }
}
