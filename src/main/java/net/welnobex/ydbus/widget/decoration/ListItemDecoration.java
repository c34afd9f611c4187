package net.welnobex.ydbus.widget.decoration;

/**
 * Same list divider as {@link DividerRecyclerItemDecoration}, under the name some screens use.
 */
public class ListItemDecoration extends DividerRecyclerItemDecoration {
}
