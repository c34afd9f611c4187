package net.welnobex.ydbus.module.chartered.view;

import java.util.List;

import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * The charter order list.
 */
public interface CharterView extends BaseView {
    void displayCharters(List<Charter> charters);

    void showCallDialog(String phone);
}
