/*
 * Callbacks for a paging view: setup finished, a page released with its direction, a page
 * selected.
 */
package net.welnobex.ydbus.module.airport.ticket;

public interface OnViewPagerListener {
    //初始化
    void onInitComplete();
    //释放
    void onPageRelease(boolean isNext, int position);
    //选中
    void onPageSelected(int position, boolean isBottom);
}
