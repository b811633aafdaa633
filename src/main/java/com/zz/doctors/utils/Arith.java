package com.zz.doctors.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * 功能描述：精确计算加 减 乘 除
 */
public class Arith {
    // 默认除法运算精度
    private static final int DEF_DIV_SCALE = 10;

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static Double add(Double v1, Double v2) {
        // Going through toString keeps the short decimal form, while new BigDecimal(0.1) would
        // carry the full binary expansion. So add(0.1, 0.2) returns 0.3, not 0.30000000000000004.
        // A null argument throws NullPointerException.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return new Double(b1.add(b2).doubleValue());
    }

    public static int add(int v1, int v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // intValue keeps only the low 32 bits, so overflow wraps like plain int math:
        // add(Integer.MAX_VALUE, 1) gives Integer.MIN_VALUE.
        return new Integer(b1.add(b2).intValue());
    }


    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static Double sub(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return new Double(b1.subtract(b2).doubleValue());
    }

    public static int sub(int v1, int v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return new Integer(b1.subtract(b2).intValue());
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static Double mul(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return new Double(b1.multiply(b2).doubleValue());
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点
     * 以后10位，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */

    public static Double div(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        // Rounds half up at 10 places, so div(2.0, 3.0) is 0.6666666667. A zero divisor throws
        // ArithmeticException.
        return new Double(b1.divide(b2, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * 提供（相对）精确的除法运算。 当发生除不尽的情况时， 由scale参数指定
     * 精度，以后的数字四舍五入。
     *
     * @param v1
     * @param v2
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */

    public static Double div(Double v1, Double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return new Double(b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue());
    }


    public static String proportionInt(Integer part, Integer whole) {
        if (whole != null && part != null) {
            NumberFormat num = NumberFormat.getInstance();
            num.setMaximumFractionDigits(2);
            num.setGroupingUsed(false);
            // Computes part / whole * 100. For example, 1 and 3 give 33.333…,
            // formatted as "33.33", then rounded to "33%". If either argument is null, the method
            // returns null.
            float rate = ((float) part / (float) whole) * 100;
            String rtnStr = num.format(rate);
            if (rtnStr.indexOf(".") != -1) {
                return Math.round(Double.parseDouble(rtnStr)) + "%";
            }

            return rtnStr + "%";
        }
        return null;
    }

    /**
     * Same ratio and rounding as proportionInt, but the rounded result carries no percent sign,
     * e.g. "33".
     */
    public static String proportionInts(Integer part, Integer whole) {
        if (whole != null && part != null) {
            NumberFormat num = NumberFormat.getInstance();
            num.setMaximumFractionDigits(2);
            num.setGroupingUsed(false);
            float rate = ((float) part / (float) whole) * 100;
            String rtnStr = num.format(rate);
            if (rtnStr.indexOf(".") != -1) {
                return String.valueOf(Math.round(Double.parseDouble(rtnStr)));
            }

            return rtnStr;
        }
        return null;
    }
}
