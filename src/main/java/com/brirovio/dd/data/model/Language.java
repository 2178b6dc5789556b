/*
 * Describes one selectable language entry: a display name, a language and a country, plus a
 * mutable checked flag.
 */
package com.brirovio.dd.data.model;

public class Language {
    private String mName;
    private String mLanguage;
    private String mCountry;
    private boolean mChecked;

    /**
     * Leaves name, language and country null. With no setters for those three, only the
     * three-argument constructor ever fills them.
     */
    public Language() {
    }

    public String getCountry() {
        return mCountry;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getName() {
        return mName;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public Language(String name, String language, String country) {
        mName = name;
        mLanguage = language;
        mCountry = country;
    }
}
