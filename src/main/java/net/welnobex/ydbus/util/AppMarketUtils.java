package net.welnobex.ydbus.util;

import net.welnobex.ydbus.utils.UpgradeUtils;

/**
 * The older screens' name for {@link UpgradeUtils}.
 */
public class AppMarketUtils extends UpgradeUtils {
}
