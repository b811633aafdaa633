/*
 * Builds ECharts option objects as JSON text by joining fixed literal fragments with the caller's
 * data, for bar charts. Each method is static and keeps no state. Category labels come from
 * StringUtil.listToString(timeData), integer lists are inserted through their toString, and plain
 * ints are written out directly. Layout, styling and axis ranges are fixed in the literals, so
 * changing a chart's look means editing the string. Any edit must keep the JSON valid, because
 * nothing here parses or checks it.
 */
package com.zz.doctors.widget;

import com.zz.doctors.utils.StringUtil;

import java.util.List;

/**
 * @Description: 报告里echart图表
 */

public class ReportEchartOptionUtil {
    /**
     * Builds one bar series over the timeData categories, with the y axis fixed at 0 to 210 in 7
     * steps of 30 and a shaded markArea band between y = 120 and y = 180. snData is joined through
     * its toString, which for JDK lists prints [a, b, c], a JSON array. Its values pair by index
     * with the timeData labels, so two labels with [30, 150] draw one bar below the band and one
     * inside it.
     */
    public static String getSportsOptions(List<String> timeData, List<Integer> snData) {
        // The text is built with + alone, so a null snData becomes the literal null in the JSON.
        // Any edit to a key or comma here must keep the braces and brackets balanced.
        String string = "{\n" +
                "\t\"grid\": {\n" +
                "\t\t\"left\": \"3%\",\n" +
                "\t\t\"right\": \"5%\",\n" +
                "\t\t\"bottom\": \"2%\",\n" +
                "\t\t\"top\": \"4%\",\n" +
                "\t\t\"containLabel\": true\n" +
                "\t},\n" +
                "\t\"xAxis\": {\n" +
                "\t\t\"type\": \"category\",\n" +
                "\t\t\"data\": " +
                StringUtil.listToString(timeData) +
                ",\n" +
                "\t\t\"boundaryGap\": true,\n" +
                "\t\t\"triggerEvent\": true,\n" +
                "\t\t\"axisTick\": {\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t},\n" +
                "\t\t\"axisLine\": {\n" +
                "\t\t\t\"onZero\": false,\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t}\n" +
                "\t},\n" +
                "\t\"yAxis\": {\n" +
                "\t\t\"name\": \"\",\n" +
                "\t\t\"type\": \"value\",\n" +
                "\t\t\"splitLine\": {\n" +
                "\t\t\t\"lineStyle\": {\n" +
                "\t\t\t\t\"type\": \"dashed\",\n" +
                "\t\t\t\t\"color\": \"#d9d9d9\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"show\": true\n" +
                "\t\t},\n" +
                "\t\t\"min\": 0,\n" +
                "\t\t\"max\": 210,\n" +
                "\t\t\"splitNumber\": 7\n" +
                "\t},\n" +
                "\t\"series\": {\n" +
                "\t\t\"label\": 1,\n" +
                "\t\t\"barGap\": \"-100%\",\n" +
                "\t\t\"data\": " +
                snData +
                ",\n" +
                "\t\t\"type\": \"bar\",\n" +
                "\t\t\"barWidth\": 25,\n" +
                "\t\t\"itemStyle\": {\n" +
                "\t\t\t\"emphasis\": {\n" +
                "\t\t\t\t\"barBorderRadius\": 30\n" +
                "\t\t\t},\n" +
                "\t\t\t\"normal\": {\n" +
                "\t\t\t\t\"barBorderRadius\": 30,\n" +
                "\t\t\t\t\"color\": \"#AAB83D\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"markArea\": {\n" +
                "\t\t\t\"silent\": true,\n" +
                "\t\t\t\"itemStyle\": {\n" +
                "\t\t\t\t\"color\": \"#aab83d33\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"data\": [\n" +
                "\t\t\t\t[{\n" +
                "\t\t\t\t\t\"name\": \"\",\n" +
                "\t\t\t\t\t\"yAxis\": 120\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"yAxis\": 180\n" +
                "\t\t\t\t}]\n" +
                "\t\t\t]\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}";
        // The result is the whole option object, outer braces included.
        return string;
    }


    /**
     * Draws floating bars: both series share the stack name Total, so ECharts stacks them per
     * category. The first series is fully transparent and only lifts the base, and the second is
     * the visible bar. Category i therefore spans from stackData[i] to stackData[i] + snData[i],
     * so 60 and 40 draw a bar from 60 to 100. Sums above 210 go past the fixed axis max.
     */
    public static String getSportsOptionss(List<String> timeData, List<Integer> stackData, List<Integer> snData) {
        // Differs from getSportsOptions in a few places. The top margin is 8% and the right margin
        // 4%. The series is an array of two objects. stackData is followed only by a newline,
        // because it is the last key of the first object.
        String string = "{\n" +
                "\t\"grid\": {\n" +
                "\t\t\"left\": \"3%\",\n" +
                "\t\t\"right\": \"4%\",\n" +
                "\t\t\"bottom\": \"2%\",\n" +
                "\t\t\"top\": \"8%\",\n" +
                "\t\t\"containLabel\": true\n" +
                "\t},\n" +
                "\t\"xAxis\": {\n" +
                "\t\t\"type\": \"category\",\n" +
                "\t\t\"data\": " +

                StringUtil.listToString(timeData) +
                ",\n" +

                "\t\t\"boundaryGap\": true,\n" +
                "\t\t\"triggerEvent\": true,\n" +
                "\t\t\"axisTick\": {\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t},\n" +
                "\t\t\"axisLine\": {\n" +
                "\t\t\t\"onZero\": false,\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t}\n" +
                "\t},\n" +
                "\t\"yAxis\": {\n" +
                "\t\t\"name\": \"\",\n" +
                "\t\t\"type\": \"value\",\n" +
                "\t\t\"splitLine\": {\n" +
                "\t\t\t\"lineStyle\": {\n" +
                "\t\t\t\t\"type\": \"dashed\",\n" +
                "\t\t\t\t\"color\": \"#d9d9d9\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"show\": true\n" +
                "\t\t},\n" +
                "\t\t\"min\": 0,\n" +
                "\t\t\"max\": 210,\n" +
                "\t\t\"splitNumber\": 7\n" +
                "\t},\n" +
                "\t\"series\": [{\n" +
                "\t\t\"name\": \"\",\n" +
                "\t\t\"type\": \"bar\",\n" +
                "\t\t\"stack\": \"Total\",\n" +
                "\t\t\"itemStyle\": {\n" +
                "\t\t\t\"borderColor\": \"transparent\",\n" +
                "\t\t\t\"color\": \"transparent\"\n" +
                "\t\t},\n" +
                "\t\t\"emphasis\": {\n" +
                "\t\t\t\"itemStyle\": {\n" +
                "\t\t\t\t\"borderColor\": \"transparent\",\n" +
                "\t\t\t\t\"color\": \"transparent\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"data\": " +
                stackData +
                "\n" +
                "\t}, {\n" +
                "\t\t\"name\": \"\",\n" +
                "\t\t\"type\": \"bar\",\n" +
                "\t\t\"stack\": \"Total\",\n" +
                "\t\t\"label\": 1,\n" +
                "\t\t\"data\": " + snData + ",\n" +
                "\t\t\"barWidth\": 25,\n" +
                "\t\t\"itemStyle\": {\n" +
                "\t\t\t\"emphasis\": {\n" +
                "\t\t\t\t\"barBorderRadius\": 15\n" +
                "\t\t\t},\n" +
                "\t\t\t\"normal\": {\n" +
                "\t\t\t\t\"barBorderRadius\": 15,\n" +
                "\t\t\t\t\"color\": \"#AAB83D\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"markArea\": {\n" +
                "\t\t\t\"silent\": true,\n" +
                "\t\t\t\"itemStyle\": {\n" +
                "\t\t\t\t\"color\": \"#aab83d33\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"data\": [\n" +
                "\t\t\t\t[{\n" +
                "\t\t\t\t\t\"name\": \"\",\n" +
                "\t\t\t\t\t\"yAxis\": 120\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"yAxis\": 180\n" +
                "\t\t\t\t}]\n" +
                "\t\t\t]\n" +
                "\t\t}\n" +
                "\t}]\n" +
                "}";

        // The markArea is attached only to the visible series, so the 120 to 180 band is drawn
        // once, and its corners use a radius of 15 rather than 30.
        return string;
    }


    /**
     * Draws three bars, one value per meal in breakfast, lunch, dinner order, paired by index with
     * the first three timeData labels. The y axis runs from 0 to 7 in steps of 1, and the series
     * uses its own color, label value 2 and corner radius 10.
     */
    public static String getFoodsOptions(List<String> timeData,int breakfast,int lunch,int dinner) {
        // The ints are concatenated straight into a JSON array, so 2, 3 and 1 become [2, 3, 1].
        // Unlike the sports charts, the x axis here has no triggerEvent key.
        String string="{\n" +
                "\t\"grid\": {\n" +
                "\t\t\"left\": \"3%\",\n" +
                "\t\t\"right\": \"5%\",\n" +
                "\t\t\"bottom\": \"2%\",\n" +
                "\t\t\"top\": \"8%\",\n" +
                "\t\t\"containLabel\": true\n" +
                "\t},\n" +
                "\t\"xAxis\": {\n" +
                "\t\t\"type\": \"category\",\n" +
                "\t\t\"data\": "+
                StringUtil.listToString(timeData)+
                ",\n" +
                "\t\t\"boundaryGap\": true,\n" +
                "\t\t\"axisTick\": {\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t},\n" +
                "\t\t\"axisLine\": {\n" +
                "\t\t\t\"onZero\": false,\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t}\n" +
                "\t},\n" +
                "\t\"yAxis\": {\n" +
                "\t\t\"name\": \"\",\n" +
                "\t\t\"type\": \"value\",\n" +
                "\t\t\"splitLine\": {\n" +
                "\t\t\t\"lineStyle\": {\n" +
                "\t\t\t\t\"type\": \"dashed\",\n" +
                "\t\t\t\t\"color\": \"#d9d9d9\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"show\": true\n" +
                "\t\t},\n" +
                "\t\t\"min\": 0,\n" +
                "\t\t\"max\": 7,\n" +
                "\t\t\"splitNumber\": 7\n" +
                "\t},\n" +
                "\t\"series\": {\n" +
                "\t\t\"label\": 2,\n" +
                "\t\t\"barGap\": \"-100%\",\n" +
                "\t\t\"data\": ["+breakfast+", "+lunch+", "+dinner+"],\n" +
                "\t\t\"type\": \"bar\",\n" +
                "\t\t\"barWidth\": 25,\n" +
                "\t\t\"itemStyle\": {\n" +
                "\t\t\t\"normal\": {\n" +
                "\t\t\t\t\"barBorderRadius\": 10,\n" +
                "\t\t\t\t\"color\": \"#F4A500\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"markArea\": {\n" +
                "\t\t\t\"silent\": true,\n" +
                "\t\t\t\"itemStyle\": {\n" +
                "\t\t\t\t\"color\": \"#aab83d33\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"data\": [\n" +
                "\t\t\t\t[{\n" +
                "\t\t\t\t\t\"name\": \"\",\n" +
                "\t\t\t\t\t\"yAxis\": 120\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"yAxis\": 180\n" +
                "\t\t\t\t}]\n" +
                "\t\t\t]\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}";
        // The grid is the same as getSportsOptions except for its 8% top margin, and the dashed
        // split lines and markArea band match the sports charts.
        return string;
    }
}
