package com.bralazo.beautyshow.utils;

public class StringUtils {

    /**
     * Return whether the string is null or the text "null" (ignoring case and surrounding whitespace)
     *
     * @param args the string that needs judgement
     * @return if the string is null value return true, else return false
     */
    public static boolean isNullOrNullString(String args) {
        // Whitespace is trimmed, so " NULL " counts too. An empty string returns false.
        return null == args || args.trim().equalsIgnoreCase("null");
    }
}
