/*
 * Supplies line lists to the adapter; getLines determines its header grouping.
 */
package net.welnobex.ydbus.module.user.line.my;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

public interface UserLineHelper {
    List<MultipleEntity> getUserLines();

    List<MultipleEntity> getLines();
}
