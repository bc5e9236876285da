/*
 * Turns range strings into IntRange values, either one "start-end" pair or a comma-separated list
 * of pairs.
 */
package com.kq.atad.common.config;

import android.text.TextUtils;

import com.kq.atad.common.event.IntRange;

import java.util.LinkedList;
import java.util.List;

public class RangeParser {
    // 解析 "起-止" 形式的区间
    public static IntRange<Integer> parseRange(String rangeStr) {
        if (!TextUtils.isEmpty(rangeStr)) {
            // Since "-" is the separator, "-5" splits into "" and "5" and fails to parse, and
            // "3-10-20" has three parts and gives null. Start is never checked against end.
            String[] rangeArray = rangeStr.split("-");
            if (rangeArray.length == 2) {
                try {
                    return new IntRange<>(Integer.valueOf(rangeArray[0]), Integer.valueOf(rangeArray[1]));
                } catch (Exception e) {
                    // Non-numeric parts, including spaces as in "3 - 10", throw
                    // NumberFormatException, which is printed and turned into null.
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // 解析逗号分隔的多个区间，无法解析的项被跳过
    public static List<IntRange<Integer>> parseRangeList(String rangeList) {
        if (!TextUtils.isEmpty(rangeList)) {
            String[] ranges = rangeList.split(",");
            // "1-3,x,5-8" gives [1-3, 5-8]. "," splits into no items and gives null, while input
            // whose items all fail gives an empty list.
            if (ranges.length > 0) {
                List<IntRange<Integer>> rangeList1 = new LinkedList<>();
                for (String str : ranges) {
                    IntRange<Integer> intRange = parseRange(str);
                    if (intRange != null) {
                        rangeList1.add(intRange);
                    }
                }
                return rangeList1;
            }
        }
        return null;
    }
}
