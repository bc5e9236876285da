/*
 * Call-log row that also serves as a search result. Besides the call data it carries pinyin forms
 * of the name and highlight ranges, which PhoneContactsMatchUtils fills in when a query matches.
 * Matching code overwrites the highlight and matchType fields in place, so the same object can
 * show different ranges after each search.
 */
package com.bralazo.beautyshow.bean;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 通话记录 bean 类
 */
public class CalllogBean {

    /**
     * Highlight ranges are half-open: the end is one past the last highlighted position. The name
     * range indexes name characters, which are also namePinYinList positions; e.g. start 1, end 2
     * marks only the second character.
     */
    private int namLightEnd;//设置名字匹配上的高亮位置
    private int nameLightStart;//设置名字匹配上的高亮位置
    private int numberLightEnd;//设置号码匹配上的高亮位置
    private int numberLightStart;//设置号码匹配上的高亮位置
    private int matchType;//匹配方式 0-名字 1-数字
    private String namePinYin;//名字拼音

    /**
     * Holds one entry per name character. The letter matcher joins entries and sets name
     * highlights by list index, and it calls size() with no null check, so this list must be set
     * before a letter search.
     */
    private List<String> namePinYinList;//逐字拼音集合

    private String name;// 姓名
    private String sortLetters; // 显示数据拼音的首字母 ABCD 分组用
    private int callType;// 通话类型
    private long dateLong;// 通话时间
    private String phoneNum;// 电话号码
    private long duration;// 通话时长
    private String area;// 号码归属地
    private String card;// 卡信息
    /**
     * Spelled contarct_id, and its accessors use the same spelling (getContarct_id).
     */
    private long contarct_id; //联系人id
    /**
     * The matcher compares this with upper-cased input and reads it character by character,
     * treating character i as belonging to namePinYinList entry i. It must therefore be upper case
     * and non-null for letter matches to succeed and highlight the right characters.
     */
    private String matchPinYIn;
    private Bitmap contactBitmap;
    public String t9Key;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCallType() {
        return callType;
    }

    public long getDateLong() {
        return dateLong;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setDateLong(long dateLong) {
        this.dateLong = dateLong;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCard() {
        return card;
    }

    public void setContarct_id(long contarct_id) {
        this.contarct_id = contarct_id;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public long getContarct_id() {
        return contarct_id;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getMatchPinYIn() {
        return matchPinYIn;
    }

    public void setMatchPinYIn(String matchPinYIn) {
        this.matchPinYIn = matchPinYIn;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYinList(List<String> namePinYinList) {
        this.namePinYinList = namePinYinList;
    }

    public List<String> getNamePinYinList() {
        return namePinYinList;
    }

    public int getNameLightStart() {
        return nameLightStart;
    }

    public int getNamLightEnd() {
        return namLightEnd;
    }

    public int getNumberLightEnd() {
        return numberLightEnd;
    }

    public int getNumberLightStart() {
        return numberLightStart;
    }

    public void setNameLightStart(int nameLightStart) {
        this.nameLightStart = nameLightStart;
    }

    public void setNamLightEnd(int namLightEnd) {
        this.namLightEnd = namLightEnd;
    }

    public void setNumberLightEnd(int numberLightEnd) {
        this.numberLightEnd = numberLightEnd;
    }

    public void setNumberLightStart(int numberLightStart) {
        this.numberLightStart = numberLightStart;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getMatchType() {
        return matchType;
    }

    public Bitmap getContactBitmap() {
        return contactBitmap;
    }

    public void setContactBitmap(Bitmap contactBitmap) {
        this.contactBitmap = contactBitmap;
    }
}
