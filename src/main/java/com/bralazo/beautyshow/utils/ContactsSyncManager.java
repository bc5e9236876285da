/*
 * Copies the phone's contacts into local LitePal tables: one ContactsBean per contact id holding
 * all its numbers, and one NamePhoneBean per phone row. syncContacts runs only with READ_CONTACTS
 * granted. It reads every phone row, decides insert or update for each by querying the local DB,
 * and writes both kinds in bulk. It then calls removeDeletedContacts to drop contacts gone from
 * the phone, and lastly deletes PhoneNumberBean rows whose contact id has no ContactsBean.
 * resolver is set only inside syncContacts, so getContactCount and removeDeletedContacts need
 * syncContacts to have run first.
 */
package com.bralazo.beautyshow.utils;

import android.Manifest.permission;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.db.ContactsBean;
import com.bralazo.beautyshow.db.NamePhoneBean;
import com.bralazo.beautyshow.db.PhoneNumberBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class ContactsSyncManager {

    private Uri contactsUri;
    private ContentResolver resolver;
    private boolean loaded;

    /**
     * volatile, with the double null check in getInstance, so the instance is built once even when
     * threads race.
     */
    private static volatile ContactsSyncManager instance;

    private ContactsSyncManager() {
        contactsUri = Uri.parse("content://com.android.contacts/contacts");
        loaded = false;
    }

    public static ContactsSyncManager getInstance() {
        if (instance == null) {
            synchronized (ContactsSyncManager.class) {
                if (instance == null) {
                    instance = new ContactsSyncManager();
                }
            }
        }
        return instance;
    }

    //读取通讯录
    public void syncContacts() {
        //判断读取联系人权限
        int isAllow = ContextCompat.checkSelfPermission(App.getContext(), permission.READ_CONTACTS);
        //有相关权限的读联系人
        if (isAllow == PackageManager.PERMISSION_GRANTED) {
            // New rows and rows that already exist locally are collected separately: inserts go
            // through saveAll, updates through update(id).
            List<ContactsBean> mInsertContactBeanList = new ArrayList<>();
            List<ContactsBean> mUpdateContactBeanList = new ArrayList<>();
            List<NamePhoneBean> mInsertNamePhoneBeanList = new ArrayList<>();
            List<NamePhoneBean> mUpdateNamePhoneBeanList = new ArrayList<>();

            resolver = App.getContext().getContentResolver();
            String[] columns = {
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            };
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null);
            if (cursor != null) {
                // Contact id to position in the insert or update list, so later phone rows of the
                // same contact add a number to that bean instead of making a second one.
                Map<Integer, Integer> mInsertContactMap = new HashMap<>();
                Map<Integer, Integer> mUpdateContactMap = new HashMap<>();

                while (cursor.moveToNext()) {
                    int contactId = cursor.getInt(0);

                    // 获取联系人姓名
                    String displayName = cursor.getString(2);
                    // 获取联系人号码
                    String number = cursor.getString(1);
                    String numberTemp = "";
                    // Spaces, dashes and plus signs are stripped; for example "+1 555-0100"
                    // becomes "15550100". A null or empty number stays "".
                    if (!TextUtils.isEmpty(number)) {
                        numberTemp = number.replace(" ", "")
                                .replace("-", "")
                                .replace("+", "");
                    }

                    // Rows with an empty display name are skipped, so they reach neither table.
                    if (!TextUtils.isEmpty(displayName)) {
                        //获取联系人初始字母
                        String alpha = "";
                        char head = displayName.toCharArray()[0];
                        String pinyin = com.github.a.a.a_2.a(head);
                        // Only the first character of the name is passed to the converter; the
                        // result is cut to its first letter and uppercased.
                        alpha = pinyin.substring(0, 1);
                        alpha = alpha.toUpperCase();
                        if (mInsertContactMap.containsKey(contactId)) {
                            // Example: a queued bean with ["123"] plus a second row "456" becomes
                            // ["123", "456"]; the list is rebuilt through an array because
                            // Arrays.asList lists cannot grow.
                            ContactsBean contactsBean = mInsertContactBeanList.get(mInsertContactMap.get(contactId));
                            List<String> oldNumberList = contactsBean.getPhoneNumber();
                            String[] newNumberList = new String[oldNumberList.size() + 1];
                            for (int i = 0; i < oldNumberList.size(); i++) {
                                newNumberList[i] = oldNumberList.get(i);
                            }
                            newNumberList[newNumberList.length - 1] = numberTemp;
                            contactsBean.setPhoneNumber(Arrays.asList(newNumberList));
                        } else {
                            ContactsBean contactsBean = new ContactsBean();
                            contactsBean.setContarct_id(contactId);
                            contactsBean.setName(displayName);
                            contactsBean.setPhoneNumber(Arrays.asList(numberTemp));
                            // The sort letter is forced to A–Z or "#" only here; the NamePhoneBean
                            // below gets the raw uppercased letter even when it is not A–Z.
                            if (alpha.matches("[A-Z]")) {
                                contactsBean.setSortLetters(alpha.toUpperCase());
                            } else {
                                contactsBean.setSortLetters("#");
                            }
                            // One local query per new contact id decides insert or update.
                            List<ContactsBean> contactsBeanList = LitePal.where("contarct_id = ?", String.valueOf(contactId)).find(ContactsBean.class);
                            if (contactsBeanList == null || contactsBeanList.size() == 0) {
                                mInsertContactBeanList.add(contactsBean);
                                mInsertContactMap.put(contactId, mInsertContactBeanList.size() - 1);
                            } else {
                                // Already queued for update: the number is added to the queued
                                // bean and the newly built one is dropped. Otherwise the local
                                // row's id is copied so update overwrites that row.
                                if (mUpdateContactMap.containsKey((contactId))) {
                                    ContactsBean cb = mUpdateContactBeanList.get(mUpdateContactMap.get(contactId));
                                    List<String> oldNumberList = cb.getPhoneNumber();
                                    String[] newNumberList = new String[oldNumberList.size() + 1];
                                    for (int i = 0; i < oldNumberList.size(); i++) {
                                        newNumberList[i] = oldNumberList.get(i);
                                    }
                                    newNumberList[newNumberList.length - 1] = numberTemp;
                                    cb.setPhoneNumber(Arrays.asList(newNumberList));
                                } else {
                                    contactsBean.setId(contactsBeanList.get(0).getId());
                                    mUpdateContactBeanList.add(contactsBean);
                                    mUpdateContactMap.put(contactId, mUpdateContactBeanList.size() - 1);
                                }
                            }
                        }

                        NamePhoneBean namePhoneBean = new NamePhoneBean();
                        namePhoneBean.setName(displayName);
                        namePhoneBean.setPhoneNum(numberTemp);
                        namePhoneBean.setSortLetters(alpha);
                        namePhoneBean.setContarct_id(contactId);
                        // Matched by the stripped number, not by contact id. The query sees only
                        // rows saved before this sync, so two phone rows with the same new number
                        // are both inserted.
                        List<NamePhoneBean> namePhoneBeanList = LitePal.where("phoneNum = ?", numberTemp).find(NamePhoneBean.class);
                        if (namePhoneBeanList == null || namePhoneBeanList.size() == 0) {
                            mInsertNamePhoneBeanList.add(namePhoneBean);
                        } else {
                            namePhoneBean.setId(namePhoneBeanList.get(0).getId());
                            mUpdateNamePhoneBeanList.add(namePhoneBean);
                        }
                    }
                }
                // Writes happen only after the cursor has been read to the end and closed.
                cursor.close();
                LitePal.saveAll(mInsertContactBeanList);
                LitePal.saveAll(mInsertNamePhoneBeanList);
                if (mUpdateContactBeanList.size() != 0) {
                    for (ContactsBean contactBean : mUpdateContactBeanList) {
                        contactBean.update(contactBean.getId());
                    }
                }
                if (mUpdateNamePhoneBeanList.size() != 0) {
                    for (NamePhoneBean namePhoneBean : mUpdateNamePhoneBeanList) {
                        namePhoneBean.update(namePhoneBean.getId());
                    }
                }
            }
            try {
                // An exception from removeDeletedContacts is printed and swallowed; the
                // PhoneNumberBean cleanup in finally runs anyway.
                try {
                    removeDeletedContacts();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                // Each PhoneNumberBean whose contact id has no ContactsBean left is deleted, using
                // one query per row.
                int count = LitePal.count(PhoneNumberBean.class);
                if (count != 0) {
                    List<PhoneNumberBean> phoneNumberBeanList = LitePal.findAll(PhoneNumberBean.class);
                    for (int i = 0; i < phoneNumberBeanList.size(); i++) {
                        List<ContactsBean> contactsBeanList = LitePal.where("contarct_id = ?", String.valueOf(phoneNumberBeanList.get(i).getContarct_id())).find(ContactsBean.class);
                        if (contactsBeanList == null || contactsBeanList.size() == 0) {
                            phoneNumberBeanList.get(i).delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts contacts that have a phone number, not phone rows, through the "_count" column, as
     * only those are stored locally. Returns 0 if reading fails and -1 when the query returns null.
     */
    public int getContactCount() {
        String[] contactsColumns = {"_count"};
        Cursor contactsCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, contactsColumns, ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ?", new String[]{"1"}, null);
        if (contactsCursor != null) {
            try {
                // The result of moveToFirst is ignored; on an empty cursor getInt throws, which is
                // caught and returns 0.
                contactsCursor.moveToFirst();
                int count = contactsCursor.getInt(0);
                return count;
            } catch (Exception e) {
                return 0;
            } finally {
                closeCursor(contactsCursor);
            }
        }
        closeCursor(contactsCursor);
        return -1;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    /**
     * 移除被删除的联系人数据
     */
    private void removeDeletedContacts() {
        // The removal pass runs only when there are more local contacts than the phone reports.
        // Example: 10 local and 8 on the phone runs it. Because getContactCount returns 0 or -1
        // when it fails, any non-empty local table also runs it then.
        int localCount = LitePal.count(ContactsBean.class);
        int systemCount = getContactCount();
        if (localCount > systemCount) {
            String[] columns = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null);
            // Starts with every local contact and strikes out each one whose id still appears in
            // the phone rows; the ones left over are treated as deleted.
            List<ContactsBean> contactsBeanList = LitePal.findAll(ContactsBean.class);
            if (cursor != null && contactsBeanList != null && contactsBeanList.size() != 0) {
                while (cursor.moveToNext()) {
                    int contactId = cursor.getInt(0);
                    // One local query per phone row; at most one match is removed per row, since
                    // each contact id has one local bean.
                    List<ContactsBean> list = LitePal.select("contarct_id").where("contarct_id = ?", String.valueOf(contactId)).find(ContactsBean.class);
                    if (list != null && list.size() != 0) {
                        for (int i = 0; i < contactsBeanList.size(); i++) {
                            if (contactsBeanList.get(i).getContarct_id() == list.get(0).getContarct_id()) {
                                contactsBeanList.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
            closeCursor(cursor);
            // If the phone query returns null, nothing is struck out, so every local contact and
            // its NamePhoneBean rows are deleted.
            if (contactsBeanList.size() > 0) {
                for (ContactsBean contactsBean : contactsBeanList) {
                    LitePal.delete(ContactsBean.class, contactsBean.getId());
                    List<NamePhoneBean> namePhoneBeanList = LitePal.where("contarct_id = ?", String.valueOf(contactsBean.getContarct_id())).find(NamePhoneBean.class);
                    for (int i = 0; i < namePhoneBeanList.size(); i++) {
                        namePhoneBeanList.get(i).delete();
                    }
                }
            }
        }
    }
}
