/*
 * Offers the fixed list of selectable languages and saves the chosen one as JSON in the language
 * SharedPreferences file. A single instance is created lazily on the first getInstance call and
 * kept in a static field. getSelectedLanguage turns the stored JSON back into a Language. When
 * nothing has been saved it gives a default Language instead.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.Language;

import java.util.ArrayList;
import java.util.List;

public class LanguageRepo {

    private static final String LANGUAGE = "language";
    private static final String SELECTED_LANGUAGE = "selected_language";

    private static LanguageRepo sInstance;

    private final SharedPreferences mPreferences;

    private LanguageRepo(Context context) {
        mPreferences = context.getSharedPreferences(LANGUAGE, Context.MODE_PRIVATE);
    }

    public static LanguageRepo getInstance() {
        return getInstance(MainApplication.getInstance());
    }

    public Language getSelectedLanguage() {
        String savedLanguage = mPreferences.getString(SELECTED_LANGUAGE, null);
        // With no saved choice this returns a Language from the no-argument constructor, the same
        // kind of object placed first in loadAll's list.
        if (savedLanguage == null) return new Language();

        return new Gson().fromJson(savedLanguage, Language.class);
    }

    /**
     * Builds a new list on every call: first the default Language, then nine languages, each with
     * a display name and a language code.
     */
    public List<Language> loadAll() {
        List<Language> updated = new ArrayList<>();
        updated.add(new Language());
        updated.add(new Language("English", "en", "")); // English
        updated.add(new Language("عربى", "ar", "")); // Arab
        updated.add(new Language("Bahasa Indonesia", "in", "")); // Indonesia
        updated.add(new Language("Bahasa Melayu", "ms", "")); // Malaysia
        updated.add(new Language("Português", "pt", "")); // Portugal
        updated.add(new Language("Español", "es", "")); // Spain
        updated.add(new Language("हिंदी", "hi", "")); // India
        updated.add(new Language("Tiếng Việt", "vi", "")); // Vietnam
        updated.add(new Language("Türkçe", "tr", "")); // Turkey
        return updated;
    }

    public void saveSelectedLanguage(Language language) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(SELECTED_LANGUAGE, new Gson().toJson(language));
        editor.apply();
    }

    /**
     * The context is used only the first time. Later calls return the existing instance and ignore
     * the argument.
     */
    public static LanguageRepo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LanguageRepo(context);
        }
        return sInstance;
    }

}
