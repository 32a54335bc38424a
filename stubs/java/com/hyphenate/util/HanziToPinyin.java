// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
// Pinyin comes from the ICU transliterator that Android ships (android.icu, API 29+).
package com.hyphenate.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {
    private static HanziToPinyin instance;

    private final Transliterator toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /** One token per Chinese character (its upper-case pinyin), one per run of other characters (as they are). */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < input.length(); ) {
            int c = input.codePointAt(i);
            String ch = new String(Character.toChars(c));
            i += ch.length();
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                if (other.length() > 0) {
                    tokens.add(new Token(other.toString()));
                    other.setLength(0);
                }
                tokens.add(new Token(toPinyin.transliterate(ch)));
            } else {
                other.append(ch);
            }
        }
        if (other.length() > 0) {
            tokens.add(new Token(other.toString()));
        }
        return tokens;
    }

    /**
     * Only target is kept; the SDK's Token also carries type and source.
     */
    public static class Token {
        public String target;

        Token(String target) {
            this.target = target;
        }
    }
}
