/*
 * Builds a locale-based query to fetch translated resources, and looks up single strings through
 * ResourceRecruiterService. checkResource starts the fetch for the device's current locale, and
 * getResource reads one literal by key. A missing or empty key, or no result, gives an empty
 * string.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.im.recruiter.ResourceRecruiterService;

import java.util.Locale;

public class I18nRepo {

    private I18nRepo() {
    }

    public static synchronized I18nRepo getInstance() {
        return SingletonFactory.getInstance();
    }

    /**
     * Holder class whose static initializer creates the single instance when the class is first
     * used, so getInstance returns the same object each time.
     */
    private static class SingletonFactory {

        private static I18nRepo sInstance;

        static {
            sInstance = new I18nRepo();
        }

        static I18nRepo getInstance() {
            return sInstance;
        }
    }

    public void checkResource() {
        Context context = MainApplication.getInstance();
        Locale currentLocale;

        // Android N and later keep a list of locales, and the first one is the primary. Older
        // versions only have the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            currentLocale = context.getResources().getConfiguration().locale;
        }
        String language = currentLocale.getLanguage();
        String region = currentLocale.getCountry();

        // Language en with region US gives ?region=US&language=en. A locale without a country
        // leaves the region value empty.
        String query = String.format(Locale.getDefault(), "?region=%s&language=%s", region, language);

        String url = UrlManager.getInstance().getI18nUrl() + query;

        ResourceRecruiterService.getInstance().fetchResources(context, url);
    }

    public String getResource(String key) {

        if (TextUtils.isEmpty(key)) return "";

        MainApplication context = MainApplication.getInstance();
        Optional<String> result = ResourceRecruiterService.getInstance().lookupLiteral(context, key);

        return result.isPresent() ? result.get() : "";
    }

}
