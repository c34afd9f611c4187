/*
 * Holds the carpool thanks-fee limit in fen and gives it back in yuan, either as a truncated int
 * or as a formatted string.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;

public class CityCarpoolConfigRes extends BaseBean {
    public int thanksFeeLimitAmount = 30000;//分为单位

    public int getPrice() {
        // Integer division drops the fen remainder; 30000 gives 300, and 12345 gives 123.
        return thanksFeeLimitAmount / 100;
    }

    public String getPriceStr() {
        // Divides as a double so that fen are kept; 12345 becomes 123.45 before it is formatted.
        return NumberUtils.formatDouble(thanksFeeLimitAmount * 1.0 / 100);
    }
}
