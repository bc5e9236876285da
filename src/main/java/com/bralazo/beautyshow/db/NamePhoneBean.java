/*
 * LitePal-backed record of one contact: a row id, the contact's own id, its name and phone number,
 * and a sort letter. The class only stores these values through getters and setters, and nothing
 * here fills the sort letter, so callers must set it.
 */
package com.bralazo.beautyshow.db;

import org.litepal.crud.LitePalSupport;

public class NamePhoneBean extends LitePalSupport {

    private long id;      // 数据库内部的id
    private long contarct_id; // 联系人的id
    private String name;  //联系人姓名
    private String phoneNum;      // 联系人号码
    private String sortLetters; // 显示数据拼音的首字母

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public long getId() {
        return id;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContarct_id(long contarct_id) {
        this.contarct_id = contarct_id;
    }

    public long getContarct_id() {
        return contarct_id;
    }
}
