package net.welnobex.ydbus.module.riding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common set-up of the ride lists.
 */
public class RecyclerViewHelper {

    public static void setUp(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
    }
}
