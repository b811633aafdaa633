/*
 * Joins a list of strings into JSON-array-style text such as ["a","b","c"]; an empty list gives an
 * empty string because the loop never runs.
 */
package com.zz.doctors.utils;

import java.util.List;

public class StringUtil {
    // listToString: 把list集合转换成字符串带逗号分隔
    public static String listToString(List<String> dateList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dateList.size(); i++) {
            // The first element opens the bracket and also closes it when it is the only one, e.g.
            // ["x"]. Elements are inserted without escaping quotes.
            if (i == 0) {
                if (dateList.size() == 1) {
                    builder.append("[\"");
                    builder.append(dateList.get(i));
                    builder.append("\"]");

                } else {
                    builder.append("[\"");
                    builder.append(dateList.get(i));
                    builder.append("\"");
                }
            } else if (i == dateList.size() - 1) {
                builder.append(",\"");
                builder.append(dateList.get(i));
                builder.append("\"]");
            } else {
                builder.append(",\"");
                builder.append(dateList.get(i));
                builder.append("\"");
            }
        }
        return builder.toString();
    }
}
