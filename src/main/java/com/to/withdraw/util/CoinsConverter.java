/*
 * Converts a coin count to money by dividing by rate and truncating to two decimals: 1999 coins at
 * rate 1000 give 1.99.
 */
package com.to.withdraw.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CoinsConverter {
    public static BigDecimal divide(int coins, int rate) {
        // RoundingMode.DOWN drops any extra digits; a rate of 0 throws ArithmeticException.
        return new BigDecimal(coins).divide(new BigDecimal(rate), 2, RoundingMode.DOWN);
    }
}
