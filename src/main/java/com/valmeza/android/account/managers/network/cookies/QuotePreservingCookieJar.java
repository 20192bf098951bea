/*
 * OkHttp calls saveFromResponse with each response's cookies, which are filed under the response's
 * scheme, host and port; loadForRequest then checks every filed cookie against the request URL and
 * the clock. HttpCookie turns each Cookie into plain fields and back. All access to the cache goes
 * through synchronized methods, and RSPCookieStore holds the jar built last.
 */
package com.valmeza.android.account.managers.network.cookies;

import android.content.Context;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * An OkHttp cookie jar that keeps cookies per server URI, with their values exactly as sent
 * (quotes included). Building one makes it the jar of {@link RSPCookieStore}; its cache is what
 * the stored account saves and restores.
 */
public class QuotePreservingCookieJar implements CookieJar {

    private Map<URI, List<HttpCookie>> cookiesCache = new HashMap<>();

    public QuotePreservingCookieJar(Context context) {
        RSPCookieStore.Companion.getInstance(context).setCookieStore(this);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<HttpCookie> stored = cookiesCache.get(key(url));
        if (stored == null) {
            stored = new ArrayList<>();
            cookiesCache.put(key(url), stored);
        }
        for (Cookie cookie : cookies) {
            // Replacement happens only within the same origin's list. If session=a for example.com
            // path / is stored and a response sets session=b for the same domain and path, a is
            // removed before b is added.
            for (Iterator<HttpCookie> it = stored.iterator(); it.hasNext(); ) {
                Cookie old = it.next().toCookie();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            stored.add(new HttpCookie(cookie));
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie cookie : getCookies()) {
            // Expired cookies are skipped but stay cached. Matching uses the cookie's own domain
            // and path, so a cookie filed under one origin still goes to any other host it
            // matches.
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /**
     * Every cached cookie, expired ones included, rebuilt as new Cookie objects.
     */
    public synchronized List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        for (List<HttpCookie> list : cookiesCache.values()) {
            for (HttpCookie cookie : list) {
                cookies.add(cookie.toCookie());
            }
        }
        return cookies;
    }

    public synchronized Map<URI, List<HttpCookie>> getCookiesCache() {
        // Returns the live map, so a caller's changes reach the jar directly.
        return cookiesCache;
    }

    public synchronized void setCookiesCache(Map<URI, List<HttpCookie>> cookiesCache) {
        // The outer map is copied but its lists are still the caller's; null gives an empty cache.
        this.cookiesCache = cookiesCache == null ? new HashMap<>() : new HashMap<>(cookiesCache);
    }

    public synchronized void removeAll() {
        cookiesCache.clear();
    }

    private static URI key(HttpUrl url) {
        return URI.create(url.scheme() + "://" + url.host() + ":" + url.port());
    }

    /** A cookie in plain fields, so that the account record can store it as JSON. */
    public static class HttpCookie {
        private final String name;
        private final String value;
        private final String domain;
        private final String path;
        private final long expiresAt;
        private final boolean secure;
        private final boolean httpOnly;
        private final boolean hostOnly;

        HttpCookie(Cookie cookie) {
            name = cookie.name();
            value = cookie.value();
            domain = cookie.domain();
            path = cookie.path();
            expiresAt = cookie.expiresAt();
            secure = cookie.secure();
            httpOnly = cookie.httpOnly();
            hostOnly = cookie.hostOnly();
        }

        Cookie toCookie() {
            Cookie.Builder builder = new Cookie.Builder().name(name).value(value).path(path).expiresAt(expiresAt);
            // A host-only cookie is rebuilt with hostOnlyDomain, so it still matches only its
            // exact host and not subdomains.
            if (hostOnly) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            if (secure) {
                builder.secure();
            }
            if (httpOnly) {
                builder.httpOnly();
            }
            return builder.build();
        }
    }
}
