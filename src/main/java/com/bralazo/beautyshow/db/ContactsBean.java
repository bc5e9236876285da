package com.bralazo.beautyshow.db;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * A contact with all of its numbers. Stored through LitePal: each private field maps to a column,
 * so renaming a field changes the table.
 */
public class ContactsBean extends LitePalSupport {

    private long id;      // 数据库内部的id
    private long contarct_id; // 联系人的id
    private String name;  // 联系人姓名
    private List<String> phoneNumber; // 联系人号码
    private String sortLetters; // 显示数据拼音的首字母
    private boolean selected;   // 列表中是否选中

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getContarct_id() {
        return contarct_id;
    }

    public void setContarct_id(long contarct_id) {
        this.contarct_id = contarct_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(List<String> phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
