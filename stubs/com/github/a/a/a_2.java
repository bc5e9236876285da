// Stand-in for the pinyin library: the pinyin of a Chinese character through the platform's ICU
// "Han-Latin" transliterator, without tone marks; other characters come back as they are.
package com.github.a.a;

import android.icu.text.Transliterator;

public class a_2 {

    private static final Transliterator toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static String a(char c) {
        return toPinyin.transliterate(String.valueOf(c));
    }
}
