/*
 * Office-route favorites page. It loads category TYPE_OFFICE and shows its own empty message.
 */
package net.welnobex.ydbus.module.transport.elecboard.favorite.category;

import com.mdroid.lib.core.eventbus.EventBusEvent;

import org.greenrobot.eventbus.Subscribe;

public class OfficeFragment extends BaseFavoriteFragment {


    @Override
    protected String getEmptyTips() {
        return "您还没有收藏上班线路哦";
    }

    @Override
    public int getType() {
        return TYPE_OFFICE;
    }

    /**
     * Annotated so the event bus delivers change events to this page; the reload logic is
     * inherited.
     */
    @Subscribe
    @Override
    public void onNotify(EventBusEvent event) {
        super.onNotify(event);
    }
}
