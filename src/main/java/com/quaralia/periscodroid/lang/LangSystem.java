/*
 * Builds a fixed table of 21 selectable languages, each a display name with its code. The names
 * are in Turkish when the given system language is "tr" and in English otherwise. Both tables hold
 * the same codes in the same order. Callers look entries up by display name, so the name they pass
 * must be in the language the table was built in.
 */
package com.quaralia.periscodroid.lang;

import java.util.ArrayList;
import java.util.List;

public class LangSystem {
    private List<Lang>langs;

    /**
     * sysLang must be non-null, since equals is called on it. Only the exact value "tr" selects
     * the Turkish table.
     */
    public LangSystem(String sysLang){
        this.langs=new ArrayList<Lang>();
        if(sysLang.equals("tr")){
            setupTurkish();
        }else{
            setup();
        }
    }

    /**
     * Public, and it appends without clearing, so calling it again after construction adds every
     * entry a second time.
     */
    public void setup(){
        langs.add(new Lang("English","en"));
        langs.add(new Lang("German","de"));
        langs.add(new Lang("French","fr"));
        langs.add(new Lang("Italian","it"));
        langs.add(new Lang("Spanish","es"));
        langs.add(new Lang("Portuguese","pt"));
        langs.add(new Lang("Finnish","fi"));
        langs.add(new Lang("Danish","da"));
        langs.add(new Lang("Norwegian","no"));
        langs.add(new Lang("Swedish","sv"));
        langs.add(new Lang("Polish","pl"));
        langs.add(new Lang("Russian","ru"));
        langs.add(new Lang("Hungarian","hu"));
        langs.add(new Lang("Ukrainian","uk"));
        langs.add(new Lang("Turkish","tr"));
        langs.add(new Lang("Romanian","ro"));
        langs.add(new Lang("Dutch","nl"));
        langs.add(new Lang("Arabic","ar"));
        langs.add(new Lang("Thai","th"));
        langs.add(new Lang("Japanese","ja"));
        langs.add(new Lang("Korean","ko"));
    }

    public void setupTurkish(){
        langs.add(new Lang("İngilizce","en"));
        langs.add(new Lang("Almanca","de"));
        langs.add(new Lang("Fransızca","fr"));
        langs.add(new Lang("İtalyanca","it"));
        langs.add(new Lang("İspanyolca","es"));
        langs.add(new Lang("Portekizce","pt"));
        langs.add(new Lang("Fince","fi"));
        langs.add(new Lang("Danimarkaca","da"));
        langs.add(new Lang("Norveççe","no"));
        langs.add(new Lang("İsveççe","sv"));
        langs.add(new Lang("Lehçe","pl"));
        langs.add(new Lang("Rusça","ru"));
        langs.add(new Lang("Macarca","hu"));
        langs.add(new Lang("Ukraynaca","uk"));
        langs.add(new Lang("Türkçe","tr"));
        langs.add(new Lang("Romence","ro"));
        langs.add(new Lang("Flemenkçe","nl"));
        langs.add(new Lang("Arapça","ar"));
        langs.add(new Lang("Taylandça","th"));
        langs.add(new Lang("Japonca","ja"));
        langs.add(new Lang("Korece","ko"));
    }

    public List<Lang> getLangs() {
        return langs;
    }

    /**
     * Matches the display name exactly and case-sensitively, not the code. The loop does not stop
     * at a hit, but names are unique within each table, so at most one entry matches. With no
     * match, a new English/"en" entry is returned rather than an element of the table. For
     * example, looking up "English" in the Turkish table yields that new entry.
     */
    public Lang getElementFromList(String language){
        Lang lang=new Lang("English","en");
        for (int i=0;i<langs.size();i++){
            Lang langX=langs.get(i);
            if(langX.language.equals(language)){
                lang=langX;
            }
        }
        return lang;
    }
}
