/*
 * Callback that reports an int index together with an int position offset.
 */
package net.welnobex.ydbus.module.home;

public interface OnPositionListener {
    void onPosition(int index, int positionOffset);
}
