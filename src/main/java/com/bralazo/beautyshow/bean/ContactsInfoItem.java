/*
 * Row for a multi-type list adapter. The constructor used decides the item type: PHONE for a text
 * content row, or INTRODUCE for a map of details. getItemType reports that type to the adapter
 * through the MultiItemEntity interface.
 */
package com.bralazo.beautyshow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;

public class ContactsInfoItem implements MultiItemEntity {

    public static final int PHONE = 1;

    public static final int INTRODUCE = 2;

    private int itemType = PHONE;

    private String content;

    /**
     * Starts as an empty map, so a PHONE item returns an empty map here, while an INTRODUCE item
     * keeps content null.
     */
    private HashMap<String, String> introduce = new HashMap<>();

    public ContactsInfoItem(String content) {
        itemType = PHONE;
        this.content = content;
    }

    public ContactsInfoItem(HashMap<String, String> introduce) {
        itemType = INTRODUCE;
        this.introduce = introduce;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * The setters change only the data; the item type fixed at construction stays the same.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setIntroduce(HashMap<String, String> introduce) {
        this.introduce = introduce;
    }

    public HashMap<String, String> getIntroduce() {
        return introduce;
    }
}
