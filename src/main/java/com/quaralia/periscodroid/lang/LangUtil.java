/*
 * Works out the app's language from the device's default locale once, when constructed. The
 * locale's language code sets urlStr, a display name sets local, and langs is built with that
 * language first, followed by the other entries in LangSystem order. Any code not handled falls
 * back to "en" and "English". The static helpers read the default locale again on each call, so
 * they can differ from an instance built before the locale changed.
 */
package com.quaralia.periscodroid.lang;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LangUtil {
    /**
     * urlStr holds a two-letter code such as "de"; local holds the display name that makeList
     * looks up in the table.
     */
    private String urlStr,local;
    private List<Lang>langs;
    /**
     * After makeList, this refers to langSystem's own list and is only read.
     */
    private List<Lang>langsX;
    private LangSystem langSystem;

    public LangUtil(){
        this.langs=new ArrayList<Lang>();
        this.langsX=new ArrayList<Lang>();
        // LangSystem receives the same code, so the table it builds is in the language of the
        // local names set below.
        String systemLanguage=Locale.getDefault().getLanguage();
        this.langSystem=new LangSystem(systemLanguage);
        // Each branch's display name must exist in the table LangSystem chose: "Türkçe" in the
        // Turkish table, and English names for every other branch.
        if(systemLanguage.equals("tr")){
            setUrlStr("tr");
            setLocal("Türkçe");
            makeList(getLocal());
        }else if(systemLanguage.equals("en")) {
            setUrlStr("en");
            setLocal("English");
            makeList(getLocal());
        }else if(systemLanguage.equals("de")) {
            setUrlStr("de");
            setLocal("German");
            makeList(getLocal());
        }else if(systemLanguage.equals("fr")) {
            setUrlStr("fr");
            setLocal("French");
            makeList(getLocal());
        }else if(systemLanguage.equals("it")) {
            setUrlStr("it");
            setLocal("Italian");
            makeList(getLocal());
        }else if(systemLanguage.equals("es")) {
            setUrlStr("es");
            setLocal("Spanish");
            makeList(getLocal());
        }else if(systemLanguage.equals("pt")) {
            setUrlStr("pt");
            setLocal("Portuguese");
            makeList(getLocal());
        }else if(systemLanguage.equals("fi")) {
            setUrlStr("fi");
            setLocal("Finnish");
            makeList(getLocal());
        }else if(systemLanguage.equals("no")) {
            setUrlStr("no");
            setLocal("Norwegian");
            makeList(getLocal());
        }else if(systemLanguage.equals("sv")) {
            setUrlStr("sv");
            setLocal("Swedish");
            makeList(getLocal());
        }else if(systemLanguage.equals("fi")) {
            setUrlStr("fi");
            setLocal("Finnish");
            makeList(getLocal());
        }else if(systemLanguage.equals("pl")) {
            setUrlStr("pl");
            setLocal("Polish");
            makeList(getLocal());
        }else if(systemLanguage.equals("ru")) {
            setUrlStr("ru");
            setLocal("Russian");
            makeList(getLocal());
        }else if(systemLanguage.equals("hu")) {
            setUrlStr("hu");
            setLocal("Hungarian");
            makeList(getLocal());
        }else if(systemLanguage.equals("uk")) {
            setUrlStr("uk");
            setLocal("Ukrainian");
            makeList(getLocal());
        }else if(systemLanguage.equals("ro")) {
            setUrlStr("ro");
            setLocal("Romanian");
            makeList(getLocal());
        }else if(systemLanguage.equals("nl")) {
            setUrlStr("nl");
            setLocal("Dutch");
            makeList(getLocal());
        }else if(systemLanguage.equals("da")) {
            setUrlStr("da");
            setLocal("Danish");
            makeList(getLocal());
        }else if(systemLanguage.equals("ar")) {
            setUrlStr("ar");
            setLocal("Arabic");
            makeList(getLocal());
        }else if(systemLanguage.equals("th")) {
            setUrlStr("th");
            setLocal("Thai");
            makeList(getLocal());
        }else if(systemLanguage.equals("ko")) {
            setUrlStr("ko");
            setLocal("Korean");
            makeList(getLocal());
        }else if(systemLanguage.equals("ja")) {
            setUrlStr("ja");
            setLocal("Japanese");
            makeList(getLocal());
        }else{
            setUrlStr("en");
            setLocal("English");
            makeList(getLocal());
        }
    }

    /**
     * Reads the current default locale on each call rather than using this instance's urlStr.
     */
    public static boolean isTurkish(){
        String systemLanguage=Locale.getDefault().getLanguage();
        if(systemLanguage.equals("tr")){
            return true;
        }
        return false;
    }
    /**
     * Puts the entry named sysLang first, then every other entry in table order, giving 21
     * entries. For example, for "German" the list starts German, English, French, Italian. If no
     * entry had that name, the fallback English entry would go first and all 21 would follow, so
     * English would appear twice.
     */
    private void makeList(String sysLang){
        langsX=langSystem.getLangs();
        langs.add(langSystem.getElementFromList(sysLang));
        for (int i=0;i<langsX.size();i++){
            if(!langsX.get(i).language.equals(sysLang)){
                langs.add(langsX.get(i));
            }
        }
    }

    /**
     * Unlike getUrlStr, this returns the raw locale code, including one that the constructor
     * mapped to "en".
     */
    public static String getLanguage(){
        return Locale.getDefault().getLanguage();
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getLocal() {
        return local;
    }

    /**
     * Returns the internal list itself, so changes made by a caller alter this instance's order.
     */
    public List<Lang> getLangs() {
        return langs;
    }
}
