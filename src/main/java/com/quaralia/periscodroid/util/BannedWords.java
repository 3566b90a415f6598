/*
 * Flags text that contains any entry of a fixed word list, matched case-insensitively as a
 * substring. The constructor records whether the default locale's language is Turkish and then
 * builds the list, so stringContainsTr works on any constructed instance.
 */
package com.quaralia.periscodroid.util;

import java.util.ArrayList;
import java.util.Locale;

public class BannedWords {

    boolean turkish;
    private ArrayList<String> badWordsTr;

    public BannedWords(){
        checkLang();
        setupTurkish();

    }
    private void checkLang(){
        String theLanguage = Locale.getDefault().getLanguage();
        if (theLanguage.equals("tr")){
            turkish = true;
        }
        else {
            turkish = false;
        }

    }
    /**
     * Builds a new list on each call, and every entry is lowercase so it can match the lowercased
     * input.
     */
    private void setupTurkish(){
        badWordsTr =new ArrayList<>();
        badWordsTr.add("meme");
        badWordsTr.add("göt");
        badWordsTr.add("sik");
        badWordsTr.add("porn");
        badWordsTr.add("pasif");
        badWordsTr.add("düş");
        badWordsTr.add("vajina");
        badWordsTr.add("siwinger");
        badWordsTr.add("swinger");
        badWordsTr.add("yarrak");
        badWordsTr.add("yarrag");
        badWordsTr.add("azdım");
        badWordsTr.add("escort");
        badWordsTr.add("69");
        badWordsTr.add("amatör");
        badWordsTr.add("olgun");
        badWordsTr.add("bayan");
        badWordsTr.add("gay");
        badWordsTr.add("gey");
        badWordsTr.add("show");
        badWordsTr.add("şhow");
        badWordsTr.add("sow");
        badWordsTr.add("31");
        badWordsTr.add("ateş");
        badWordsTr.add("tatmin");
        badWordsTr.add("aşk");
        badWordsTr.add("ask");

    }
    public boolean stringContainsTr(String text) {
        boolean b = false;
        for(int i = 0; i < badWordsTr.size(); i++)
        {
            String nextBannedWord = badWordsTr.get(i);
            // This is a plain substring test, so an entry also matches inside longer words: "Task"
            // lowercases to "task", which contains "ask". Lowercasing uses the default locale, and
            // the loop keeps going after a match.
            if (text.toLowerCase().contains(nextBannedWord)){
                b = true;
            }
        }
        return b;
    }
}
