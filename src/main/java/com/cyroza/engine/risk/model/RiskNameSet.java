/*
 * Holds a risk classification for an app: an app type and lists of risk names and complaints, plus
 * optional tag lists, a special description and two extra strings. toKey reduces it to the compact
 * string that CloudDescCache uses as a row key. toJsonArray merges both lists into one array
 * without duplicates, and containsWhite checks for entries starting with 'White'. Type and the two
 * main lists are fixed at construction; the other fields are set afterwards.
 */
package com.cyroza.engine.risk.model;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;

public final class RiskNameSet {
    private final String appType;
    private final String[] complaints;
    private String[] complaintTags;
    private String extraOne;
    private String extraTwo;
    private final String[] riskNames;
    private String[] riskNameTags;
    private String specialDesc;

    /**
     * Copies each field but shares the same array instances with the source, so changing an
     * element in one set's array shows in the other. A null source gives a set with every field
     * null, which isEmpty reports as empty.
     */
    public RiskNameSet(RiskNameSet riskNameSet) {
        if (null == riskNameSet) {
            this.appType = null;
            this.riskNames = null;
            this.complaints = null;
            return;
        }

        this.appType = riskNameSet.appType;
        this.riskNames = riskNameSet.riskNames;
        this.complaints = riskNameSet.complaints;
        this.riskNameTags = riskNameSet.riskNameTags;
        this.complaintTags = riskNameSet.complaintTags;
        this.specialDesc = riskNameSet.specialDesc;
        this.extraOne = riskNameSet.extraOne;
        this.extraTwo = riskNameSet.extraTwo;
    }

    public RiskNameSet(String appType2, String[] riskNames2, String[] complaints2) {
        this.appType = appType2;
        this.riskNames = riskNames2;
        this.complaints = complaints2;
    }

    /**
     * Joins two names as "first,second" in lexical order, so the result does not depend on their order.
     */
    private static String joinSorted(String left, String right) {
        // With one side null, the other name comes first and 'null' second, so (null, 'x') gives
        // 'x,null'.
        if (null == left) {
            return String.format(Locale.getDefault(), "%s,%s", new Object[]{right, null});
        }
        if (null == right) {
            return String.format(Locale.getDefault(), "%s,%s", new Object[]{left, null});
        }
        // For example, ('b','a') and ('a','b') both give 'a,b', and two equal names give 'a,a'.
        if (left.compareTo(right) <= 0) {
            return String.format(Locale.getDefault(), "%s,%s", new Object[]{left, right});
        }
        return String.format(Locale.getDefault(), "%s,%s", new Object[]{right, left});
    }

    /**
     * True when there are neither risk names nor complaints.
     */
    public final boolean isEmpty() {
        return (null == this.riskNames || this.riskNames.length == 0)
                && (null == this.complaints || this.complaints.length == 0);
    }

    public final String getAppType() {
        return this.appType;
    }

    public final void setSpecialDesc(String specialDesc2) {
        this.specialDesc = specialDesc2;
    }

    public final void setRiskNameTags(String[] riskNameTags2) {
        this.riskNameTags = riskNameTags2;
    }

    public final void setExtraOne(String extraOne2) {
        this.extraOne = extraOne2;
    }

    public final void setComplaintTags(String[] complaintTags2) {
        this.complaintTags = complaintTags2;
    }

    public final String[] getRiskNames() {
        return this.riskNames;
    }

    public final void setExtraTwo(String extraTwo2) {
        this.extraTwo = extraTwo2;
    }

    public final String[] getComplaints() {
        return this.complaints;
    }

    public final String getSpecialDesc() {
        return this.specialDesc;
    }

    public final String[] getRiskNameTags() {
        return this.riskNameTags;
    }

    public final String[] getComplaintTags() {
        return this.complaintTags;
    }

    public final String getExtraOne() {
        return this.extraOne;
    }

    public final String getExtraTwo() {
        return this.extraTwo;
    }

    /**
     * A name that appears in both lists, or twice in one, is added once. HashSet has no fixed
     * order, so the array's order is not defined. With no names at all, the array is empty.
     */
    public final JSONArray toJsonArray() {
        HashSet<String> nameSet = new HashSet<>();
        if (null != this.riskNames) {
            nameSet.addAll(Arrays.asList(this.riskNames));
        }
        if (null != this.complaints) {
            nameSet.addAll(Arrays.asList(this.complaints));
        }
        JSONArray jsonArray = new JSONArray();
        for (String name : nameSet) {
            jsonArray.put(name);
        }
        return jsonArray;
    }

    /**
     * Builds the key "appType|riskNames|complaints"; only the first two names of each list are used.
     */
    public final String toKey() {
        // For example, type 'T', risk names {'y','x','z'} and the single complaint 'c' give
        // 'T|x,y|c'. With no type and no lists the key is '||', so it is never an empty string.
        String appTypePart = "";
        if (null != this.appType && !TextUtils.isEmpty(this.appType)) {
            appTypePart = this.appType;
        }
        String riskNamePart = "";
        if (null != this.riskNames) {
            if (1 == this.riskNames.length) {
                riskNamePart = this.riskNames[0];
            } else if (this.riskNames.length >= 2) {
                riskNamePart = joinSorted(this.riskNames[0], this.riskNames[1]);
            }
        }
        String complaintPart = "";
        if (null != this.complaints) {
            if (1 == this.complaints.length) {
                complaintPart = this.complaints[0];
            } else if (this.complaints.length >= 2) {
                complaintPart = joinSorted(this.complaints[0], this.complaints[1]);
            }
        }
        return String.format(Locale.getDefault(), "%s|%s|%s", new Object[]{appTypePart, riskNamePart, complaintPart});
    }

    /**
     * The prefix match is case sensitive. Every element must be non-null, since startsWith is
     * called on each one.
     */
    public final boolean containsWhite() {
        if (null != this.riskNames && this.riskNames.length > 0) {
            for (String name : this.riskNames) {
                if (name.startsWith("White")) {
                    return true;
                }
            }
        }
        if (null != this.complaints && this.complaints.length > 0) {
            for (String complaint : this.complaints) {
                if (complaint.startsWith("White")) {
                    return true;
                }
            }
        }
        return false;
    }
}
