package net.welnobex.ydbus.module.customroute;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Setup shared by the lists of the older line screens: their rows keep a fixed size, so the list
 * does not re-measure itself when the data changes.
 */
public class RecyclerViewHelper {

    public static void setup(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
    }
}
