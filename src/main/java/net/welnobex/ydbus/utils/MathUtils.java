package net.welnobex.ydbus.utils;

import java.math.BigDecimal;

public class MathUtils {

    /**
     * a - b without binary rounding errors (0.3 - 0.1 gives 0.2); a null counts as 0.
     */
    public static Double doubleSub(Double a, Double b) {
        BigDecimal left = new BigDecimal(String.valueOf(a == null ? 0d : a));
        BigDecimal right = new BigDecimal(String.valueOf(b == null ? 0d : b));
        return left.subtract(right).doubleValue();
    }
}
