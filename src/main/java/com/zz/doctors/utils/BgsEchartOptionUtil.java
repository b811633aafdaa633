/*
 * Builds chart option JSON in the ECharts option layout for a two-series line chart: an after-meal
 * series (named 餐后 only in the seven-day builder) and a fasting series (空腹). Each method
 * concatenates fixed JSON text with three dynamic pieces: the after-meal values, the fasting
 * values, and the day labels turned into text by StringUtil.listToString. All four builders share
 * the series colours, the shaded bands and a y axis fixed from 0 to 21. They differ in grid
 * margins, in whether the axes are written as one-element arrays or as single objects, in the
 * axisLabel value appended by the 30- and 90-day builders, and in the dataZoom window of the last
 * builder. The methods hold no state, so they can be called in any order.
 */
package com.zz.doctors.utils;

import java.util.List;

public class BgsEchartOptionUtil {
    /**
     * The series are not in parameter order: dataNonfasting fills the first series and dataEmpty
     * the second, so swapped arguments swap the two lines. Each value list should have one entry
     * per day label so its points line up with the x-axis categories.
     */
    public static String getBgs7LineChartOptions(List<String> dataDay,List<Integer> dataEmpty,List<Integer> dataNonfasting) {
        StringBuilder dataBuild = new StringBuilder();
        // First series: line colour #F4A500, plus a silent shaded band from y 2.8 to 7.0 coloured
        // #AAB83D33, which is the second series' line colour with two more hex digits. Because the
        // band is silent it does not react to taps. The text ends at an open "data" key, so
        // whatever is appended next must be a JSON value.
        dataBuild.append("{\n" +
                "\t\"grid\": {\n" +
                "\t\t\"left\": \"3%\",\n" +
                "\t\t\"right\": \"5%\",\n" +
                "\t\t\"bottom\": \"2%\",\n" +
                "\t\t\"top\": \"4%\",\n" +
                "\t\t\"containLabel\": true\n" +
                "\t},\n" +
                "\t\"series\": [{\n" +
                "\t\t\"smooth\": false,\n" +
                "\t\t\"itemStyle\": {\n" +
                "\t\t\t\"normal\": {\n" +
                "\t\t\t\t\"color\": \"#F4A500\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"markArea\": {\n" +
                "\t\t\t\"silent\": true,\n" +
                "\t\t\t\"itemStyle\": {\n" +
                "\t\t\t\t\"color\": \"#AAB83D33\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"data\": [\n" +
                "\t\t\t\t[{\n" +
                "\t\t\t\t\t\"yAxis\": 2.8\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"yAxis\": 7.0\n" +
                "\t\t\t\t}]\n" +
                "\t\t\t]\n" +
                "\t\t},\n" +
                "\t\t\"name\": \"餐后\",\n" +
                "\t\t\"type\": \"line\",\n" +
                "\t\t\"data\": ");
        // The list is appended through StringBuilder.append(Object), which uses List.toString. For
        // the standard JDK lists, [5, 6] becomes the valid JSON array text "[5, 6]", a null
        // element prints as null, and a null list prints as null.
        dataBuild.append(dataNonfasting);
        // Closes the first series object and opens the second one, 空腹: line colour #AAB83D and a
        // band from 2.8 to 10 coloured #F4A50033. Its data key is again left open.
        dataBuild.append("\n"+
                "\t}, {\n" +
                "\t\t\"smooth\": false,\n" +
                "\t\t\"itemStyle\": {\n" +
                "\t\t\t\"normal\": {\n" +
                "\t\t\t\t\"color\": \"#AAB83D\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"markArea\": {\n" +
                "\t\t\t\"silent\": true,\n" +
                "\t\t\t\"itemStyle\": {\n" +
                "\t\t\t\t\"color\": \"#F4A50033\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"data\": [\n" +
                "\t\t\t\t[{\n" +
                "\t\t\t\t\t\"yAxis\": 2.8\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"yAxis\": 10\n" +
                "\t\t\t\t}]\n" +
                "\t\t\t]\n" +
                "\t\t},\n" +
                "\t\t\"name\": \"空腹\",\n" +
                "\t\t\"type\": \"line\",\n" +
                "\t\t\"data\": ");
        // The fasting values are inserted the same way as the after-meal values, through
        // List.toString.
        dataBuild.append(dataEmpty);
        // Closes the series array and sets an axis-triggered tooltip, so touching a day shows both
        // series' values for it. It then opens a category x axis with the axis line and ticks
        // hidden, leaving the data key open for the day labels.
        dataBuild.append("\n"+
                "\t}],\n" +
                "\t\"tooltip\": {\n" +
                "\t\t\"trigger\": \"axis\"\n" +
                "\t},\n" +
                "\t\"xAxis\": [{\n" +
                "\t\t\"axisLine\": {\n" +
                "\t\t\t\"onZero\": false,\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t},\n" +
                "\t\t\"axisTick\": {\n" +
                "\t\t\t\"alignWithLabel\": false,\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t},\n" +
                "\t\t\"boundaryGap\": true,\n" +
                "\t\t\"type\": \"category\",\n" +
                "\t\t\"data\": ");
        // The text from StringUtil.listToString is inserted unchanged as the x-axis data, so it
        // must be a JSON array literal for the whole string to parse. No comma or newline is added
        // before the closing text that follows.
        String dataDaysStr = StringUtil.listToString(dataDay);
        dataBuild.append(dataDaysStr); //拼装动态数据
        // Closes the one-element x-axis array and adds a value y axis pinned to min 0 and max 21
        // with splitNumber 7 and dashed split lines, whatever range the data covers.
        dataBuild.append("\t}],\n" +
                "\t\"yAxis\": [{\n" +
                "\t\t\"name\": \"\",\n" +
                "\t\t\"splitNumber\": 7,\n" +
                "\t\t\"max\": 21,\n" +
                "\t\t\"min\": 0,\n" +
                "\t\t\"splitLine\": {\n" +
                "\t\t\t\"lineStyle\": {\n" +
                "\t\t\t\t\"color\": \"#d9d9d9\",\n" +
                "\t\t\t\t\"type\": \"dashed\",\n" +
                "\t\t\t\t\"width\": 1\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"type\": \"value\"\n" +
                "\t}]\n" +
                "}");
        // The returned string is a complete JSON object only if all three inserted pieces are
        // well-formed.
        String dataStr = dataBuild.toString();
        return dataStr;
    }

    /**
     * Same text as the seven-day builder except for three things: the first series' name is empty,
     * its band top is written as 7, and both axes are single objects rather than one-element
     * arrays.
     */
    public static String getBgs30LineChartOptions(List<String> dataDay,List<Integer> dataEmpty,List<Integer> dataNonfasting) {
        StringBuilder dataBuild = new StringBuilder();
        dataBuild.append("{\n" +
                "\t\"grid\": {\n" +
                "\t\t\"left\": \"3%\",\n" +
                "\t\t\"right\": \"5%\",\n" +
                "\t\t\"bottom\": \"2%\",\n" +
                "\t\t\"top\": \"4%\",\n" +
                "\t\t\"containLabel\": true\n" +
                "\t},\n" +
                "\t\"series\": [{\n" +
                "\t\t\"smooth\": false,\n" +
                "\t\t\"itemStyle\": {\n" +
                "\t\t\t\"normal\": {\n" +
                "\t\t\t\t\"color\": \"#F4A500\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"markArea\": {\n" +
                "\t\t\t\"silent\": true,\n" +
                "\t\t\t\"itemStyle\": {\n" +
                "\t\t\t\t\"color\": \"#AAB83D33\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"data\": [\n" +
                "\t\t\t\t[{\n" +
                "\t\t\t\t\t\"yAxis\": 2.8\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"yAxis\": 7\n" +
                "\t\t\t\t}]\n" +
                "\t\t\t]\n" +
                "\t\t},\n" +
                "\t\t\"name\": \"\",\n" +
                "\t\t\"type\": \"line\",\n" +
                "\t\t\"data\": ");
        // After-meal values go into the first series, as in the seven-day builder.
        dataBuild.append(dataNonfasting);
        dataBuild.append("\n"+
                "\t}, {\n" +
                "\t\t\"smooth\": false,\n" +
                "\t\t\"itemStyle\": {\n" +
                "\t\t\t\"normal\": {\n" +
                "\t\t\t\t\"color\": \"#AAB83D\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"markArea\": {\n" +
                "\t\t\t\"silent\": true,\n" +
                "\t\t\t\"itemStyle\": {\n" +
                "\t\t\t\t\"color\": \"#F4A50033\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"data\": [\n" +
                "\t\t\t\t[{\n" +
                "\t\t\t\t\t\"yAxis\": 2.8\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"yAxis\": 10\n" +
                "\t\t\t\t}]\n" +
                "\t\t\t]\n" +
                "\t\t},\n" +
                "\t\t\"name\": \"空腹\",\n" +
                "\t\t\"type\": \"line\",\n" +
                "\t\t\"data\": ");
        // Fasting values fill the second series' open data key.
        dataBuild.append(dataEmpty);
        dataBuild.append("\n"+
                "\t}],\n" +
                "\t\"tooltip\": {\n" +
                "\t\t\"trigger\": \"axis\"\n" +
                "\t},\n" +
                "\t\"xAxis\": {\n" +
                "\t\t\"axisLine\": {\n" +
                "\t\t\t\"onZero\": false,\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t},\n" +
                "\t\t\"axisTick\": {\n" +
                "\t\t\t\"alignWithLabel\": false,\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t},\n" +
                "\t\t\"boundaryGap\": true,\n" +
                "\t\t\"type\": \"category\",\n" +
                "\t\t\"data\": ");
        // The day-label text from StringUtil.listToString again becomes the category data and must
        // be a JSON array literal.
        String dataDaysStr = StringUtil.listToString(dataDay);
        dataBuild.append(dataDaysStr); //拼装动态数据
        // Unlike the seven-day builder, the day text is followed by a comma and an axisLabel entry
        // inside the x-axis object, which then closes before the single-object y axis.
        dataBuild.append(",\n" +
                "\t\t\"axisLabel\": 30\n" +
                "\t},\n" +
                "\t\"yAxis\": {\n" +
                "\t\t\"name\": \"\",\n" +
                "\t\t\"splitNumber\": 7,\n" +
                "\t\t\"max\": 21,\n" +
                "\t\t\"min\": 0,\n" +
                "\t\t\"splitLine\": {\n" +
                "\t\t\t\"lineStyle\": {\n" +
                "\t\t\t\t\"color\": \"#d9d9d9\",\n" +
                "\t\t\t\t\"type\": \"dashed\",\n" +
                "\t\t\t\t\"width\": 1\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"type\": \"value\"\n" +
                "\t}\n" +
                "}");
        String dataStr = dataBuild.toString();
        return dataStr;
    }

    /**
     * Matches the thirty-day builder except for a bottom grid margin of 8% and an axisLabel of 90.
     */
    public static String getBgs90LineChartOptions(List<String> dataDay,List<Integer> dataEmpty,List<Integer> dataNonfasting) {
        StringBuilder dataBuild = new StringBuilder();
        dataBuild.append("{\n" +
                "\t\"grid\": {\n" +
                "\t\t\"left\": \"3%\",\n" +
                "\t\t\"right\": \"5%\",\n" +
                "\t\t\"bottom\": \"8%\",\n" +
                "\t\t\"top\": \"4%\",\n" +
                "\t\t\"containLabel\": true\n" +
                "\t},\n" +
                "\t\"series\": [{\n" +
                "\t\t\"smooth\": false,\n" +
                "\t\t\"itemStyle\": {\n" +
                "\t\t\t\"normal\": {\n" +
                "\t\t\t\t\"color\": \"#F4A500\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"markArea\": {\n" +
                "\t\t\t\"silent\": true,\n" +
                "\t\t\t\"itemStyle\": {\n" +
                "\t\t\t\t\"color\": \"#AAB83D33\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"data\": [\n" +
                "\t\t\t\t[{\n" +
                "\t\t\t\t\t\"yAxis\": 2.8\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"yAxis\": 7\n" +
                "\t\t\t\t}]\n" +
                "\t\t\t]\n" +
                "\t\t},\n" +
                "\t\t\"name\": \"\",\n" +
                "\t\t\"type\": \"line\",\n" +
                "\t\t\"data\": ");
        // After-meal values for the first series.
        dataBuild.append(dataNonfasting);
        dataBuild.append("\n"+
                "\t}, {\n" +
                "\t\t\"smooth\": false,\n" +
                "\t\t\"itemStyle\": {\n" +
                "\t\t\t\"normal\": {\n" +
                "\t\t\t\t\"color\": \"#AAB83D\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"markArea\": {\n" +
                "\t\t\t\"silent\": true,\n" +
                "\t\t\t\"itemStyle\": {\n" +
                "\t\t\t\t\"color\": \"#F4A50033\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"data\": [\n" +
                "\t\t\t\t[{\n" +
                "\t\t\t\t\t\"yAxis\": 2.8\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"yAxis\": 10\n" +
                "\t\t\t\t}]\n" +
                "\t\t\t]\n" +
                "\t\t},\n" +
                "\t\t\"name\": \"空腹\",\n" +
                "\t\t\"type\": \"line\",\n" +
                "\t\t\"data\": ");
        // Fasting values for the second series.
        dataBuild.append(dataEmpty);
        dataBuild.append("\n"+
                "\t}],\n" +
                "\t\"tooltip\": {\n" +
                "\t\t\"trigger\": \"axis\"\n" +
                "\t},\n" +
                "\t\"xAxis\": {\n" +
                "\t\t\"axisLine\": {\n" +
                "\t\t\t\"onZero\": false,\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t},\n" +
                "\t\t\"axisTick\": {\n" +
                "\t\t\t\"alignWithLabel\": false,\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t},\n" +
                "\t\t\"boundaryGap\": true,\n" +
                "\t\t\"type\": \"category\",\n" +
                "\t\t\"data\": ");
        // Day labels are inserted unchanged, so the same JSON-array requirement applies.
        String dataDaysStr = StringUtil.listToString(dataDay);
        dataBuild.append(dataDaysStr); //拼装动态数据
        // A comma and "axisLabel": 90 follow the day labels inside the x-axis object, so the
        // labels must not end with a comma of their own.
        dataBuild.append(",\n" +
                "\t\t\"axisLabel\": 90\n" +
                "\t},\n" +
                "\t\"yAxis\": {\n" +
                "\t\t\"name\": \"\",\n" +
                "\t\t\"splitNumber\": 7,\n" +
                "\t\t\"max\": 21,\n" +
                "\t\t\"min\": 0,\n" +
                "\t\t\"splitLine\": {\n" +
                "\t\t\t\"lineStyle\": {\n" +
                "\t\t\t\t\"color\": \"#d9d9d9\",\n" +
                "\t\t\t\t\"type\": \"dashed\",\n" +
                "\t\t\t\t\"width\": 1\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"type\": \"value\"\n" +
                "\t}\n" +
                "}");
        String dataStr = dataBuild.toString();
        return dataStr;
    }


    /**
     * Uses one-element axis arrays like the seven-day builder and leaves the first series unnamed
     * like the 30- and 90-day builders. It also sets left and right margins of 2%, a bottom margin
     * of 16%, and a dataZoom window over the x axis.
     */
    public static String getBgsAllLineChartOptions(List<String> dataDay,List<Integer> dataEmpty,List<Integer> dataNonfasting) {
        StringBuilder dataBuild = new StringBuilder();
        // The inside dataZoom opens on categories 0 to 6, the first seven day labels. zoomLock
        // keeps the window at that size while still letting the user drag it along the axis.
        dataBuild.append("{\n" +
                "\t\"grid\": {\n" +
                "\t\t\"left\": \"2%\",\n" +
                "\t\t\"right\": \"2%\",\n" +
                "\t\t\"bottom\": \"16%\",\n" +
                "\t\t\"top\": \"4%\",\n" +
                "\t\t\"containLabel\": true\n" +
                "\t},\n" +
                "\t\"dataZoom\": [{\n" +
                "\t\t\"type\": \"inside\",\n" +
                "\t\t\"startValue\": 0,\n" +
                "\t\t\"endValue\": 6,\n" +
                "\t\t\"zoomLock\": true\n" +
                "\t}],\n" +
                "\t\"series\": [{\n" +
                "\t\t\"smooth\": false,\n" +
                "\t\t\"itemStyle\": {\n" +
                "\t\t\t\"normal\": {\n" +
                "\t\t\t\t\"color\": \"#F4A500\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"markArea\": {\n" +
                "\t\t\t\"silent\": true,\n" +
                "\t\t\t\"itemStyle\": {\n" +
                "\t\t\t\t\"color\": \"#AAB83D33\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"data\": [\n" +
                "\t\t\t\t[{\n" +
                "\t\t\t\t\t\"yAxis\": 2.8\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"yAxis\": 7\n" +
                "\t\t\t\t}]\n" +
                "\t\t\t]\n" +
                "\t\t},\n" +
                "\t\t\"name\": \"\",\n" +
                "\t\t\"type\": \"line\",\n" +
                "\t\t\"data\": ");
        // After-meal values for the first series, as in the other builders.
        dataBuild.append(dataNonfasting);
        dataBuild.append("\n"+
                "\t}, {\n" +
                "\t\t\"smooth\": false,\n" +
                "\t\t\"itemStyle\": {\n" +
                "\t\t\t\"normal\": {\n" +
                "\t\t\t\t\"color\": \"#AAB83D\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"markArea\": {\n" +
                "\t\t\t\"silent\": true,\n" +
                "\t\t\t\"itemStyle\": {\n" +
                "\t\t\t\t\"color\": \"#F4A50033\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"data\": [\n" +
                "\t\t\t\t[{\n" +
                "\t\t\t\t\t\"yAxis\": 2.8\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"yAxis\": 10\n" +
                "\t\t\t\t}]\n" +
                "\t\t\t]\n" +
                "\t\t},\n" +
                "\t\t\"name\": \"空腹\",\n" +
                "\t\t\"type\": \"line\",\n" +
                "\t\t\"data\": ");
        // Fasting values for the second series.
        dataBuild.append(dataEmpty);
        dataBuild.append("\n"+
                "\t}],\n" +
                "\t\"tooltip\": {\n" +
                "\t\t\"trigger\": \"axis\"\n" +
                "\t},\n" +
                "\t\"xAxis\": [{\n" +
                "\t\t\"axisLine\": {\n" +
                "\t\t\t\"onZero\": false,\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t},\n" +
                "\t\t\"axisTick\": {\n" +
                "\t\t\t\"alignWithLabel\": false,\n" +
                "\t\t\t\"show\": false\n" +
                "\t\t},\n" +
                "\t\t\"boundaryGap\": true,\n" +
                "\t\t\"type\": \"category\",\n" +
                "\t\t\"data\": ");
        // The day text is inserted unchanged and is directly followed by the closing brace of the
        // x-axis object.
        String dataDaysStr = StringUtil.listToString(dataDay);
        dataBuild.append(dataDaysStr); //拼装动态数据
        // Closes the x-axis array and adds the same fixed 0 to 21 y axis as the seven-day builder.
        dataBuild.append("\t}],\n" +
                "\t\"yAxis\": [{\n" +
                "\t\t\"name\": \"\",\n" +
                "\t\t\"splitNumber\": 7,\n" +
                "\t\t\"max\": 21,\n" +
                "\t\t\"min\": 0,\n" +
                "\t\t\"splitLine\": {\n" +
                "\t\t\t\"lineStyle\": {\n" +
                "\t\t\t\t\"color\": \"#d9d9d9\",\n" +
                "\t\t\t\t\"type\": \"dashed\",\n" +
                "\t\t\t\t\"width\": 1\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t\"type\": \"value\"\n" +
                "\t}]\n" +
                "}");
        // With dataZoom showing seven categories at a time, the chart accepts any number of day
        // labels; the series lists only need to match their length.
        String dataStr = dataBuild.toString();
        return dataStr;
    }
}
