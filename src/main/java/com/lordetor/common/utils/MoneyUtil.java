/*
 * Formats an amount in yuan, switching to 万 units at 10000 or more, with up to six decimal places.
 */
package com.lordetor.common.utils;

import java.text.DecimalFormat;

public class MoneyUtil {

    public static String convertMoney(double money) {
        double value = money / 10000;
        DecimalFormat decimalFormat = new DecimalFormat("0.######");
        final String valueString = decimalFormat.format(value);
        // 25000 gives 2.5万元; 9999 gives 0.9999, below 1, so it prints 9999元.
        if (value >= 1) {

            return valueString + "万元";
        } else {
            return decimalFormat.format(money) + "元";
        }
    }
}
