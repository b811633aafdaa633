/*
 * Builds chart options as one JSON string for the WebView page. Each public entry point delegates
 * to options, which varies only the grid's bottom margin and the landscape scrolling. options
 * inserts two series built by series, systolic first.
 */
package com.zz.doctors.utils;

import java.util.List;

/**
 * The blood-pressure twin of {@link BgsEchartOptionUtil}: ECharts option JSON for a line chart of
 * systolic (收缩压) and diastolic (舒张压) pressure over the day labels, each over its normal band
 * (90-140 and 60-90 mmHg). An empty string means there is nothing to draw.
 */
public class BpsEchartOptionUtil {

    public static String getBps7LineChartOptions(List<String> dataDay, List<Integer> dbpList, List<Integer> sbpList) {
        // Gives the same output as the 30-day chart; both use a 2% bottom margin.
        return options(dataDay, dbpList, sbpList, "2%", false);
    }

    public static String getBps30LineChartOptions(List<String> dataDay, List<Integer> dbpList, List<Integer> sbpList) {
        return options(dataDay, dbpList, sbpList, "2%", false);
    }

    public static String getBps90LineChartOptions(List<String> dataDay, List<Integer> dbpList, List<Integer> sbpList) {
        // Uses a larger 8% bottom margin than the 7- and 30-day charts.
        return options(dataDay, dbpList, sbpList, "8%", false);
    }

    /** Landscape chart: 7 days visible at once, dragged through the rest. */
    public static String getBpsAllLineChartOptions(List<String> dataDay, List<Integer> dbpList, List<Integer> sbpList) {
        // dataZoom with startValue 0 and endValue 6 shows category indices 0 to 6, which is 7
        // days. zoomLock keeps that width while the chart is dragged.
        return options(dataDay, dbpList, sbpList, "16%", true);
    }

    /**
     * Builds one line series over its normal band. markArea spans yAxis low to high, and silent
     * keeps the band from reacting to the pointer. The data list is written with List.toString, so
     * [120, 135] goes in as a JSON array unchanged.
     */
    private static String series(String name, String color, String bandColor, int low, int high, List<Integer> data) {
        return "{\n" +
                "\t\t\"smooth\": false,\n" +
                "\t\t\"itemStyle\": {\"normal\": {\"color\": \"" + color + "\"}},\n" +
                "\t\t\"markArea\": {\"silent\": true, \"itemStyle\": {\"color\": \"" + bandColor + "\"},\n" +
                "\t\t\t\"data\": [[{\"yAxis\": " + low + "}, {\"yAxis\": " + high + "}]]},\n" +
                "\t\t\"name\": \"" + name + "\",\n" +
                "\t\t\"type\": \"line\",\n" +
                "\t\t\"data\": " + data + "\n" +
                "\t}";
    }

    private static String options(List<String> dataDay, List<Integer> dbpList, List<Integer> sbpList,
                                  String gridBottom, boolean zoom) {
        // Only the day labels are checked. A null or empty label list yields the empty string that
        // the fragment treats as nothing to draw.
        if (dataDay == null || dataDay.isEmpty()) {
            return "";
        }
        // The fixed y range of 0 to 210 mmHg with splitNumber 7 gives gridlines every 30 mmHg, so
        // all the charts share one scale.
        return "{\n" +
                "\t\"grid\": {\"left\": \"3%\", \"right\": \"5%\", \"bottom\": \"" + gridBottom + "\", \"top\": \"4%\", \"containLabel\": true},\n" +
                (zoom ? "\t\"dataZoom\": [{\"type\": \"inside\", \"startValue\": 0, \"endValue\": 6, \"zoomLock\": true}],\n" : "") +
                "\t\"legend\": {\"data\": [\"收缩压\", \"舒张压\"]},\n" +
                "\t\"series\": [" + series("收缩压", "#F4A500", "#F4A50033", 90, 140, sbpList) + ", " +
                series("舒张压", "#AAB83D", "#AAB83D33", 60, 90, dbpList) + "],\n" +
                "\t\"tooltip\": {\"trigger\": \"axis\"},\n" +
                "\t\"xAxis\": {\n" +
                "\t\t\"axisLine\": {\"onZero\": false, \"show\": false},\n" +
                "\t\t\"axisTick\": {\"alignWithLabel\": false, \"show\": false},\n" +
                "\t\t\"boundaryGap\": true,\n" +
                "\t\t\"type\": \"category\",\n" +
                "\t\t\"data\": " + StringUtil.listToString(dataDay) + "\n" +
                "\t},\n" +
                "\t\"yAxis\": {\"name\": \"mmHg\", \"splitNumber\": 7, \"max\": 210, \"min\": 0,\n" +
                "\t\t\"splitLine\": {\"lineStyle\": {\"color\": \"#d9d9d9\", \"type\": \"dashed\", \"width\": 1}},\n" +
                "\t\t\"type\": \"value\"}\n" +
                "}";
    }
}
