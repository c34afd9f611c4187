/*
 * General favorites page, using category TYPE_FAVORITE and the default empty message.
 */
package net.welnobex.ydbus.module.transport.elecboard.favorite.category;

import com.mdroid.lib.core.eventbus.EventBusEvent;

import org.greenrobot.eventbus.Subscribe;

public class FavoriteFragment extends BaseFavoriteFragment {

    @Override
    public int getType() {
        return TYPE_FAVORITE;
    }

    /**
     * The override exists to carry the Subscribe annotation, so the event bus delivers events to
     * this page; the handling itself is inherited.
     */
    @Subscribe
    @Override
    public void onNotify(EventBusEvent event) {
        super.onNotify(event);
    }


}
