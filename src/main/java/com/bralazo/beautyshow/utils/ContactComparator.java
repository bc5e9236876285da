package com.bralazo.beautyshow.utils;

import com.bralazo.beautyshow.db.ContactsBean;

import java.util.Comparator;

/**
 * 类介绍：联系人排序规则
 */
public class ContactComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareContacts((ContactsBean) lhs, (ContactsBean) rhs);
    }
    /**
     * Entries whose sort letter is "#" go after all others. Everything else is ordered by string
     * comparison of the sort letters.
     */
    public int compareContacts(ContactsBean a, ContactsBean b) {
        if (b.getSortLetters().equals("#")){
            return a.getSortLetters().equals("#") ? 0 : -1;
        } else if (a.getSortLetters().equals("#")){
            return 1;
        } else {
            return a.getSortLetters().compareTo(b.getSortLetters());
        }
    }
}
