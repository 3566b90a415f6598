/*
 * Pairs a language's display name with its code in two public, mutable fields.
 */
package com.quaralia.periscodroid.lang;

public class Lang {
    public String language;
    public String code;

    public Lang(String language,String code){
        this.language=language;
        this.code=code;
    }
}
