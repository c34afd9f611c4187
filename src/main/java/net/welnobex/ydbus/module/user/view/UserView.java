package net.welnobex.ydbus.module.user.view;

import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.model.entity.WishLine;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.module.base.BaseView;

public interface UserView extends BaseView {
    default void showUserInfo(UserInfo userInfo) {
    }

    default void showIssuedEvents(List<IssuedEvent> issuedEvents) {
    }

    default void showEmptyImage() {
    }

    default void showRoutes(List<Route> routes) {
    }

    default void showWishLines(List<WishLine> lines) {
    }
}
