/*
 * Request body carrying the new flag, which the activity sends as 1 or 0.
 */
package net.welnobex.ydbus.module.user.adv;

import net.welnobex.ydbus.network.body.BaseBody;

public class AdvSettingBody extends BaseBody {
    public int switchFlag;
}
