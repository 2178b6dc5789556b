/*
 * Chooses and applies the app locale. The language saved in LanguageRepo wins unless it is empty
 * or matches the system locale, in which case the system locale is used. wrapContext returns a new
 * configuration context on API 24+ and updates resources in place on older versions.
 * getSystemLocale reads the context's current resource configuration, so after a locale has been
 * applied it returns that locale.
 */
package com.brirovio.dd.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.brirovio.dd.data.model.Language;
import com.brirovio.dd.data.repository.LanguageRepo;

import java.util.Locale;

/**
 * <pre>
 *
 * desc   : util for language
 *
 * </pre>
 */
public class LanguageUtil {

    public static Locale getSelectedLocale(Context context) {
        LanguageRepo repo = LanguageRepo.getInstance(context);
        Language language = repo.getSelectedLanguage();

        String languageName = language.getLanguage();
        String languageCountry = language.getCountry();

        if (TextUtils.isEmpty(languageName) && TextUtils.isEmpty(languageCountry)) {
            return getSystemLocale(context);
        }

        // Returning the system Locale object instead of building a new one keeps any extra parts,
        // such as variant or script, that the system locale carries.
        if (isSameLocale(context, languageName, languageCountry)) {
            return getSystemLocale(context);
        }

        return new Locale(languageName, languageCountry);
    }

    public static Locale getSystemLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        } else {
            return config.locale;
        }
    }

    public static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context);
        }

        applyLocaleLegacy(context);
        return context;
    }

    public static void setLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            // On API 24+ the locale list is replaced by a one-element list, so only this locale is
            // left for resource lookup.
            config.setLocales(new LocaleList(locale));
        } else {
            config.setLocale(locale);
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }


    public static boolean isSameLocale(Context context, String languageName, String languageCountry) {
        Locale systemLocale = getSystemLocale(context);
        String systemLanguageName = systemLocale.getLanguage();
        String systemLanguageCountry = systemLocale.getCountry();

        // Exact, case-sensitive comparison of both codes; a null argument gives false.
        return systemLanguageName.equals(languageName) && systemLanguageCountry.equals(languageCountry);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context createLocaleContext(Context context) {
        Locale locale = getSelectedLocale(context);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // The new context's resources use the changed configuration; the caller must use the
        // returned context, not the one passed in.
        return context.createConfigurationContext(configuration);
    }

    public static void applyLocaleLegacy(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(getSelectedLocale(context));
        Resources resources = context.getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }


    /**
     * Does the same steps as setLocale, using the locale that getSelectedLocale picks.
     */
    public static void applySelectedLocale(Context context) {
        Locale locale = getSelectedLocale(context);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

}
