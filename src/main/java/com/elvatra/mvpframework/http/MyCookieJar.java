/*
 * Process-wide cookie store for the HTTP client. Cookies are kept in memory per host, replacing
 * any earlier cookie with the same name, domain and path, and are sent back to matching requests
 * until they expire. save() writes the current cookies to the preferences so a later process
 * starts with the same session; the first getInstance() reads them back.
 */
package com.elvatra.mvpframework.http;

import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.XPreferenceUtil;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MyCookieJar implements CookieJar {
    private static final String PREF_KEY = "mvpframework_cookies";
    /**
     * One shared instance, created lazily by getInstance while holding the class lock.
     */
    private static MyCookieJar instance;

    /**
     * Maps a request host to the cookies received from it; every read and write goes through this
     * object's synchronized methods.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    private MyCookieJar() {
    }

    /**
     * Because this method is synchronized, only one instance is built, and restore runs once
     * before any caller can use it.
     */
    public static synchronized MyCookieJar getInstance() {
        if (instance == null) {
            instance = new MyCookieJar();
            // Restoring before the instance is returned means the first request already carries
            // the cookies saved by an earlier process.
            instance.restore();
        }
        return instance;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        // Cookies are grouped by the exact host of the request, not by the cookie's domain. A
        // cookie received from one host is therefore offered only to requests to that same host.
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            cookies.put(url.host(), list);
        }
        // Each received cookie replaces any stored cookie with the same name, domain and path. For
        // example, a new "sid" for path "/" removes the old "sid" for "/" but keeps a "sid" for
        // "/api". Within one batch, a later duplicate likewise replaces an earlier one.
        for (Cookie cookie : received) {
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            list.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            return result;
        }
        // Expired cookies are removed from the store during this scan, not just left out of the
        // result.
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = list.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * Writes the current cookies to the preferences, as host -> cookie header strings.
     */
    public synchronized void save() {
        // When no preferences instance is available, nothing is written.
        XPreferenceUtil prefer = XPreferenceUtil.getInstance();
        if (prefer == null) {
            return;
        }
        Map<String, List<String>> saved = new HashMap<>();
        for (Map.Entry<String, List<Cookie>> entry : cookies.entrySet()) {
            List<String> values = new ArrayList<>();
            for (Cookie cookie : entry.getValue()) {
                // Cookie.toString gives the header-style text that Cookie.parse reads back in
                // restore.
                values.add(cookie.toString());
            }
            saved.put(entry.getKey(), values);
        }
        try {
            prefer.setString(PREF_KEY, XJsonUtils.getObjectMapper().writeValueAsString(saved));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restore() {
        XPreferenceUtil prefer = XPreferenceUtil.getInstance();
        if (prefer == null) {
            return;
        }
        String json = prefer.getString(PREF_KEY);
        // An empty value means no cookies have been saved.
        if (json.isEmpty()) {
            return;
        }
        try {
            Map<String, List<String>> saved = XJsonUtils.getObjectMapper().readValue(json,
                    new TypeReference<Map<String, List<String>>>() {
                    });
            long now = System.currentTimeMillis();
            for (Map.Entry<String, List<String>> entry : saved.entrySet()) {
                // Cookie.parse needs a URL to resolve and check the cookie's domain, so one is
                // rebuilt from the saved host key. A key that does not form a valid URL is
                // skipped.
                HttpUrl url = HttpUrl.parse("https://" + entry.getKey() + "/");
                if (url == null) {
                    continue;
                }
                List<Cookie> list = new ArrayList<>();
                for (String value : entry.getValue()) {
                    Cookie cookie = Cookie.parse(url, value);
                    // Entries that fail to parse or have already expired are dropped.
                    if (cookie != null && cookie.expiresAt() >= now) {
                        list.add(cookie);
                    }
                }
                cookies.put(entry.getKey(), list);
            }
        } catch (Exception e) {
            // A malformed saved value stops the rest of the restore. Hosts already read in stay in
            // memory.
            e.printStackTrace();
        }
    }
}
