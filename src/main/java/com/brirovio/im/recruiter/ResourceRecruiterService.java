/*
 * Process-wide singleton that downloads localized text resources, stores them in the local
 * database and looks them up for the device locale. fetchResources records the current locale,
 * creates a single ResourceFetcher on first use, and starts the fetch. The fetcher's callback
 * inserts every returned resource under the response's language and region. lookupLiteral queries
 * by the cached locale's language and country plus a key, so an entry is found only when the
 * server's language and region match those codes, e.g. en and US.
 */
package com.brirovio.im.recruiter;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.common.base.Optional;
import com.brirovio.im.recruiter.db.LiteralResource;
import com.brirovio.im.recruiter.db.LiteralResourceDao;
import com.brirovio.im.recruiter.db.RecruiterDatabase;

import java.util.List;
import java.util.Locale;

public final class ResourceRecruiterService {

    private static final String TAG = ResourceRecruiterService.class.getName();

    private ResourceFetcher fetcher;
    private static ResourceRecruiterService instance;
    private Locale locale;

    private ResourceRecruiterService() { }

    /**
     * Caches the first locale it sees; only fetchResources replaces it, so lookups alone don't
     * pick up later configuration changes.
     */
    private Locale resolveLocale(Context context) {
        if (locale == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
        }

        return locale;
    }

    public static ResourceRecruiterService getInstance() {
        if (instance == null) {
            synchronized (ResourceRecruiterService.class) {
                if (instance == null) {
                    instance = new ResourceRecruiterService();
                }
            }
        }

        return instance;
    }

    public void fetchResources(final Context context, String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        if (fetcher == null) {
            // Created once, and its callback keeps the context from the first call, which later
            // fetches reuse for database access.
            fetcher = new ResourceFetcher(new ResourceFetcher.FetchCallback() {
                @Override
                public void onFetched(ResourceFetcher.ApiResp resp) {
                    try {
                        String language = resp.getLanguage();
                        String region = resp.getRegion();
                        List<ResourceFetcher.DynamicResource> resources = resp.getResources();
                        LiteralResourceDao dao = RecruiterDatabase.getInstance(context)
                                .literalResourceDao();

                        // Inserts run one by one on the fetch's background thread. An exception,
                        // such as one from a null resource list, stops the loop and is only
                        // printed, and earlier inserts remain in place.
                        for (ResourceFetcher.DynamicResource resource : resources) {
                            LiteralResource literalResource = new LiteralResource(language, region,
                                    resource.getResId(), resource.getContent());

                            dao.insert(literalResource);

                            Log.d(TAG, String.format("Save dynamic literal resource, lang:%s, " +
                                            "region:%s, res_id:%s, content:%s", language, region,
                                    resource.getResId(), resource.getContent()));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }

        fetcher.fetch(url);
    }

    public Optional<String> lookupLiteral(Context context, String key) {

        LiteralResource result = RecruiterDatabase.getInstance(context).literalResourceDao()
                .findResource(this.resolveLocale(context).getLanguage(),
                        this.resolveLocale(context).getCountry(), key);

        return result == null ? Optional.<String>absent() : Optional.of(result.getContent());
    }
}
