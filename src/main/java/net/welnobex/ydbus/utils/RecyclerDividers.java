package net.welnobex.ydbus.utils;

/**
 * Same dividers as {@link net.welnobex.ydbus.util.RecyclerDividers}, under the name some screens use.
 */
public class RecyclerDividers extends net.welnobex.ydbus.util.RecyclerDividers {
}
