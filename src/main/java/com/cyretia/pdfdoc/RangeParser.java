package com.cyretia.pdfdoc;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads page lists like "2, 5-7": comma-separated page numbers or ranges a-b with a <= b.
 */
public class RangeParser {

    /**
     * One part: a positive number, or two joined by '-'; spaces allowed around both. Leading
     * zeros are skipped and at most 9 digits follow, so every number fits an int.
     */
    private static final Pattern PART = Pattern.compile("\\s*0*([1-9]\\d{0,8})\\s*(?:-\\s*0*([1-9]\\d{0,8})\\s*)?");

    /**
     * False for empty input, empty parts, zero, non-numbers and ranges that run backwards.
     */
    public static boolean isValidIntRangeInput(String input) {
        // The -1 limit keeps trailing empty parts, so "2," is rejected.
        for (String part : input.split(",", -1)) {
            Matcher m = PART.matcher(part);
            if (!m.matches()) {
                return false;
            }
            if (m.group(2) != null && Integer.parseInt(m.group(1)) > Integer.parseInt(m.group(2))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Spells out every part in order, e.g. "2, 5-7" gives [2, 5, 6, 7]. Only for input that
     * isValidIntRangeInput accepts.
     */
    public static ArrayList<Integer> getFullRange(String input) {
        ArrayList<Integer> pages = new ArrayList<>();
        for (String part : input.split(",")) {
            Matcher m = PART.matcher(part);
            m.matches();
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2) == null ? from : Integer.parseInt(m.group(2));
            for (int i = from; i <= to; i++) {
                pages.add(i);
            }
        }
        return pages;
    }
}
