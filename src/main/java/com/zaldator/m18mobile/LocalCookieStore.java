/*
 * One static in-memory store, filled once from preferences by the first constructor, answers every
 * read; each add or remove writes the whole store back to the preferences. Expiry is kept as an
 * absolute time in seconds, and on loading it is turned back into a max-age counted from that
 * moment.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * A cookie store kept in the app's preferences, so that the server's session outlives the process.
 * Every instance shares one store in memory, so cookies set through one client reach the others.
 */
public class LocalCookieStore implements CookieStore {
    /**
     * Static, so it is filled from preferences only by the first instance and shared by every
     * later one.
     */
    private static CookieStore memory;
    private final SharedPreferences prefs;

    public LocalCookieStore(Context context) {
        prefs = context.getSharedPreferences("m18_cookies", Context.MODE_PRIVATE);
        // The class lock stops two first instances from both loading the saved list.
        synchronized (LocalCookieStore.class) {
            if (memory == null) {
                memory = new CookieManager().getCookieStore();
                // The "[]" default gives an empty list when nothing has been saved.
                JSONArray saved = JSON.parseArray(prefs.getString("cookies", "[]"));
                // Seconds, the unit of a cookie's max-age.
                long now = System.currentTimeMillis() / 1000;
                for (int i = 0; i < saved.size(); i++) {
                    JSONObject c = saved.getJSONObject(i);
                    HttpCookie cookie = new HttpCookie(c.getString("name"), c.getString("value"));
                    cookie.setDomain(c.getString("domain"));
                    cookie.setPath(c.getString("path"));
                    cookie.setSecure(c.getBooleanValue("secure"));
                    long expires = c.getLongValue("expires");
                    // A saved -1 stays a session cookie; otherwise the time left becomes the
                    // max-age, so a cookie saved to expire at 5000 and loaded at 4000 gets 1000.
                    cookie.setMaxAge(expires < 0 ? -1 : expires - now);
                    if (!cookie.hasExpired()) {
                        memory.add(URI.create(c.getString("uri")), cookie);
                    }
                }
            }
        }
    }

    /**
     * Writes every cookie with its URI and its expiry as an absolute time (-1: the session's).
     */
    private void save() {
        JSONArray saved = new JSONArray();
        long now = System.currentTimeMillis() / 1000;
        for (URI uri : memory.getURIs()) {
            for (HttpCookie cookie : memory.get(uri)) {
                JSONObject c = new JSONObject();
                c.put("uri", uri.toString());
                c.put("name", cookie.getName());
                c.put("value", cookie.getValue());
                c.put("domain", cookie.getDomain());
                c.put("path", cookie.getPath());
                c.put("secure", cookie.getSecure());
                // The stored max-age is added to the current time, so a max-age of 3600 saved at
                // 1000 is written as 4000.
                c.put("expires", cookie.getMaxAge() < 0 ? -1 : now + cookie.getMaxAge());
                saved.add(c);
            }
        }
        // apply() writes the preferences in the background; the in-memory store already holds the
        // change.
        prefs.edit().putString("cookies", saved.toJSONString()).apply();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        memory.add(uri, cookie);
        save();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return memory.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return memory.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return memory.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        boolean removed = memory.remove(uri, cookie);
        save();
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean removed = memory.removeAll();
        save();
        return removed;
    }
}
