/*
 * Captures four device facts when constructed: SIM country, selected app language, short time zone
 * name, and whether a JVM HTTP proxy is set. The login params extend this class, so they carry
 * these fields too.
 */
package com.brirovio.dd.data.http.param;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.util.LanguageUtil;

import java.util.Locale;
import java.util.TimeZone;

public class CheckInfoParam {
    @SerializedName(value = "iso")
    public String iso;

    @SerializedName(value = "language")
    public String language;

    @SerializedName(value = "timeZone")
    public String timeZone;

    @SerializedName(value = "vpn")
    public boolean vpn;

    public CheckInfoParam() {
        Locale locale = LanguageUtil.getSelectedLocale(MainApplication.getInstance());
        TelephonyManager tm = (TelephonyManager) MainApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        iso = tm.getSimCountryIso();
        language = locale.getLanguage();
        // The false argument selects the standard-time short name even while daylight saving is in
        // effect.
        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        vpn = isProxy(MainApplication.getInstance());
    }

    private boolean isProxy(Context context) {
        String proxyHost = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // An unset port falls back to -1 and so counts as no proxy. A port property that is not an
        // integer makes parseInt throw NumberFormatException out of the constructor.
        int proxyPort = Integer.parseInt(port != null ? port : "-1");
        return (!TextUtils.isEmpty(proxyHost)) && (proxyPort != -1);
    }
}
