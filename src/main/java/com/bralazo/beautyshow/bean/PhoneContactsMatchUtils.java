/*
 * Filters contacts and call-log rows against search text and records where each hit should be
 * highlighted. check chooses by inputType: 3 queries the LitePal ContactsBean table by name and
 * builds fresh CalllogBean results, 1 matches digits against phone numbers in the passed list, and
 * any other value matches letters against the list's pinyin fields. For types other than 3, the
 * returned beans are the input objects themselves, with their highlight fields and matchType
 * overwritten in place.
 */
package com.bralazo.beautyshow.bean;

import android.text.TextUtils;

import com.bralazo.beautyshow.db.ContactsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class PhoneContactsMatchUtils {

    public static PhoneContactsMatchUtils instance = null;

    /**
     * Lazily creates the one shared instance, taking the class lock only while instance is still
     * null.
     */
    public static PhoneContactsMatchUtils getInstance() {
        if (instance == null) {
            synchronized (PhoneContactsMatchUtils.class) {
                if (instance == null) {
                    instance = new PhoneContactsMatchUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new list on each call. For inputType 3 datas is ignored; for every type,
     * phoneNumber is the query text, whether it holds digits or letters.
     */
    public List<CalllogBean> check(int inputType, List<CalllogBean> datas, String phoneNumber) {
        List<CalllogBean> sortList = new ArrayList<>();
        if (inputType == 3) {
            // The input is wrapped in % wildcards, so any name containing it as a substring is
            // returned. An empty input matches every row with a non-null name.
            List<ContactsBean> contactsBeans = LitePal.where("name like ?", "%" + phoneNumber + "%").find(ContactsBean.class);
            for (ContactsBean bean : contactsBeans) {
                CalllogBean calllogBean = new CalllogBean();
                // The start is found case-insensitively with Locale.ROOT; e.g. name "Abcd" and
                // input "bc" give start 1 and end 3, a half-open range over the name.
                int indexNameLightStart = bean.getName().toLowerCase(Locale.ROOT).indexOf(phoneNumber.toLowerCase(Locale.ROOT));
                int indexNameLightEnd = indexNameLightStart + phoneNumber.length();
                calllogBean.setNameLightStart(indexNameLightStart);
                calllogBean.setNamLightEnd(indexNameLightEnd);
                calllogBean.setName(bean.getName());
                calllogBean.setContarct_id(bean.getContarct_id());
                calllogBean.setSortLetters(bean.getSortLetters());
                calllogBean.setMatchType(0);
                sortList.add(calllogBean);
            }
        } else {
            if (inputType == 1) {
                sortList = findDataByNumber(datas, phoneNumber);
            } else {
                sortList = findDataByEN(datas, phoneNumber);
            }
        }
        return sortList;
    }

    /**
     * 根据英文进行匹配
     */
    private List<CalllogBean> findDataByEN(List<CalllogBean> mSearchDatas, String enter) {
        // For each bean, tries four stages in order and stops at the first that matches, so a bean
        // is added at most once. The stages are: a substring of matchPinYIn, a namePinYinList
        // entry starting with the input, a run of whole entries, then mixed whole-entry and
        // matchPinYIn-character combinations. Every bean needs non-null matchPinYIn and
        // namePinYinList.
        List<CalllogBean> dataBeans = new ArrayList<>();
        // Only the input is upper-cased, so the bean's pinyin fields must already be upper case
        // for contains, startsWith and equals to succeed.
        enter = enter.toUpperCase();//把所有的英文转换成大写
        int enterLength = enter.length();
        // The input must be non-empty, because charAt(0) throws StringIndexOutOfBoundsException on
        // an empty string.
        String firstW = enter.charAt(0) + "";

        for (int position = 0; position < mSearchDatas.size(); position++) {
            final CalllogBean bean = mSearchDatas.get(position);
            boolean indexFlag = false;
            if (!bean.getMatchPinYIn().contains(enter)) {
                //根据汉语首字母精度匹配
                indexFlag = false;
                // Stage 2: the first entry that starts with the input wins, and only that one
                // character is highlighted. E.g. entries ["ZHANG","SAN"] with input "SA" give
                // start 1, end 2.
                for (int i = 0; i < bean.getNamePinYinList().size(); i++) {
                    if (!TextUtils.isEmpty(bean.getNamePinYinList().get(i))
                            && bean.getNamePinYinList().get(i).startsWith(enter)) {
                        indexFlag = true;
                        bean.setNameLightStart(i);
                        bean.setNamLightEnd(i + 1);
                        bean.setMatchType(0);
                        dataBeans.add(bean);
                        break;
                    }
                }
                if (!indexFlag) {
                    //如果首字母精度没找有到,则查找全拼字母精度
                    if (!TextUtils.isEmpty(bean.getNamePinYin()) && bean.getNamePinYin().contains(enter)) {
                        indexFlag = false;
                        //根据汉语全拼匹配
                        for (int i = 0; i < bean.getNamePinYinList().size(); i++) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int index = i; index < bean.getNamePinYinList().size(); index++) {
                                stringBuilder.append(bean.getNamePinYinList().get(index));
                            }
                            if (stringBuilder.toString().startsWith(enter)) {
                                indexFlag = true;
                                bean.setNameLightStart(i);
                                // The end is the first index at which the summed entry lengths
                                // from i reach the input length. E.g. ["ZHANG","SAN"] with input
                                // "ZHANGS" sums 5 and then 8, giving start 0 and end 2.
                                int sum = 0;
                                for (int index = i; index < bean.getNamePinYinList().size(); index++) {
                                    sum = sum + bean.getNamePinYinList().get(index).length();
                                    if (sum >= enterLength) {
                                        bean.setNamLightEnd(index + 1);
                                        break;
                                    }
                                }
                                bean.setMatchType(0);
                                dataBeans.add(bean);
                                break;
                            }
                        }
                    }
                    //如果全拼字母精度也没找有到,则查找关键字母精度
                    if (!indexFlag && bean.getNamePinYinList().size() > 2) {
                        for (int i = 0; i < bean.getNamePinYinList().size(); i++) {
                            StringBuilder stringBuilder = new StringBuilder();
                            // Shape A: entry i in full, then matchPinYIn characters from i + 1
                            // onward, one at a time. E.g. entries ["OU","YANG","LE"], matchPinYIn
                            // "OYL" and input "OUYL": "OU" + "Y" + "L" matches, giving start 0,
                            // end 3.
                            stringBuilder.append(bean.getNamePinYinList().get(i));
                            if (i < bean.getNamePinYinList().size() - 2) {
                                for (int j = i + 1; j < bean.getMatchPinYIn().length(); j++) {
                                    stringBuilder.append(bean.getMatchPinYIn().charAt(j));
                                    if (stringBuilder.toString().equals(enter)) {
                                        indexFlag = true;
                                        bean.setMatchType(0);
                                        dataBeans.add(bean);
                                        bean.setNameLightStart(i);
                                        bean.setNamLightEnd(j + 1);
                                        break;
                                    }
                                }
                            }
                            if (indexFlag) {
                                break;
                            }
                            // Shape B: entries 0..i in full, then matchPinYIn characters from i +
                            // 1 onward. For i = 0 this repeats shape A, and the highlight still
                            // starts at i rather than 0.
                            stringBuilder = new StringBuilder();
                            for (int m = 0; m <= i; m++) {
                                stringBuilder.append(bean.getNamePinYinList().get(m));
                            }
                            if (i < bean.getNamePinYinList().size() - 2) {
                                for (int j = i + 1; j < bean.getMatchPinYIn().length(); j++) {
                                    stringBuilder.append(bean.getMatchPinYIn().charAt(j));
                                    if (stringBuilder.toString().equals(enter)) {
                                        indexFlag = true;
                                        bean.setNameLightStart(i);
                                        bean.setNamLightEnd(j + 1);
                                        bean.setMatchType(0);
                                        dataBeans.add(bean);
                                        break;
                                    }
                                }
                            }
                            if (indexFlag) {
                                break;
                            }
                            // Shape C: entries i..j in full, then matchPinYIn characters from j +
                            // 1 onward; the end is the index of the last character used plus one.
                            if (i < bean.getNamePinYinList().size() - 2) {
                                stringBuilder = new StringBuilder();
                                stringBuilder.append(bean.getNamePinYinList().get(i));
                                for (int j = i + 1; j < bean.getNamePinYinList().size(); j++) {
                                    stringBuilder.append(bean.getNamePinYinList().get(j));
                                    StringBuilder stringBuilder1 = new StringBuilder();
                                    stringBuilder1.append(stringBuilder.toString());
                                    if (i < bean.getNamePinYinList().size() - 2) {
                                        for (int m = j + 1; m < bean.getMatchPinYIn().length(); m++) {
                                            stringBuilder1.append(bean.getMatchPinYIn().charAt(m));
                                            if (stringBuilder1.toString().equals(enter)) {
                                                indexFlag = true;
                                                bean.setNameLightStart(i);
                                                bean.setNamLightEnd(m + 1);
                                                bean.setMatchType(0);
                                                dataBeans.add(bean);
                                                break;
                                            }
                                        }
                                    }
                                    if (indexFlag) {
                                        break;
                                    }
                                }
                            }
                            if (indexFlag) {
                                break;
                            }
                        }
                    }
                }
            } else {
                // Stage 1: the highlight is the input's position inside matchPinYIn; e.g.
                // matchPinYIn "ZS" and input "S" give start 1, end 2.
                indexFlag = true;
                bean.setNameLightStart(bean.getMatchPinYIn().indexOf(enter));
                bean.setNamLightEnd(bean.getMatchPinYIn().indexOf(enter) + enter.length());
                bean.setMatchType(0);
                dataBeans.add(bean);
            }
        }
        return dataBeans;
    }

    /**
     * 根据数字筛选数据
     */
    private List<CalllogBean> findDataByNumber(List<CalllogBean> mSearchDatas, String enter) {
        // Keeps, in input-list order, the beans whose phone number contains the input, setting a
        // half-open number range and matchType 1. E.g. "13800001111" with "0000" gives start 3,
        // end 7. An empty input matches every bean with start and end 0, and every bean needs a
        // non-null phone number.
        List<CalllogBean> dataBeans = new ArrayList<>();
        for (int position = 0; position < mSearchDatas.size(); position++) {
            if (mSearchDatas.get(position).getPhoneNum().contains(enter)) {
                //根据号码匹配
                CalllogBean bean = mSearchDatas.get(position);
                int indexNumberLightStart = mSearchDatas.get(position).getPhoneNum().indexOf(enter);
                int indexNumberLightEnd = indexNumberLightStart + enter.length();
                bean.setNumberLightStart(indexNumberLightStart);
                bean.setNumberLightEnd(indexNumberLightEnd);
                bean.setMatchType(1);
                dataBeans.add(bean);
            }
        }
        return dataBeans;
    }
}
