/*
 * Wraps one SharedPreferences file named "Prefs" in private mode, storing ints, strings and
 * Gson-encoded objects under string keys. HOLDER.getOrCreate builds the single instance lazily
 * through the factory, which keeps only the application context, and later calls return that same
 * instance. The preferences and their editor are static, so each constructor call replaces them
 * for all callers. Every write goes through that one editor and is applied asynchronously.
 * clearPreservingInstall drops every key except ISAPPINSTALLED.
 */
package com.belneza.jagrukgrahak.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class AppPreferences {

    private static AppPreferences instance;
    /**
     * Set by the constructor and shared by every instance and caller.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static final AppPreferencesHolder HOLDER = new AppPreferencesHolder();
    private static final Gson gson = new Gson();

    public final static class AppPreferencesHolder {
        private AppPreferencesHolder() {
            super();
        }

        public final AppPreferences getInstance() {
            return AppPreferences.getInstance();
        }


        public final void setInstance(AppPreferences appPreferences) {
            AppPreferences.setInstance(appPreferences);
        }

        /**
         * Returns the existing instance when one is set; otherwise it builds one from the
         * context's application context, so a null context fails only on first creation.
         */
        public final AppPreferences getOrCreate(Context context) {
            if (this.getInstance() == null) {
                AppPreferences.AppPreferencesFactory factory = new AppPreferences.AppPreferencesFactory(context);
                this.setInstance(factory.create());
            }

            return this.getInstance();
        }

    }

    public AppPreferences(Context context) {
        new ObjectTypeToken().getType();

        preferences = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Returns null when the key is absent; if the stored JSON can't be parsed into clazz, Gson's
     * exception is replaced by IllegalArgumentException.
     */
    public final <T> T getObject(String key, Class<T> clazz) {
        String value = preferences.getString(key, null);

        try {
            return value != null ? gson.fromJson(value, clazz) : null;
        } catch (Exception e) {
            throw new IllegalArgumentException("Object storaged with key " + key + " is instanceof other class");
        }
    }


    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public final void remove(String key) {
        editor.remove(key).apply();
    }

    /**
     * Reads ISAPPINSTALLED first, or an empty string if unset, then clears the whole file and
     * writes the saved value back. The install flag survives while every other key is dropped; the
     * second getOrCreate returns the same instance as the first.
     */
    public final void clearPreservingInstall(Context context) {
        AppPreferences.AppPreferencesHolder appPreferencesHolder = AppPreferences.HOLDER;
        AppPreferences mPrefs = appPreferencesHolder.getOrCreate(context);

        String value = mPrefs.getString("ISAPPINSTALLED", "");

        editor.clear();
        editor.apply();

        mPrefs = appPreferencesHolder.getOrCreate(context);

        mPrefs.putString("ISAPPINSTALLED", value);

    }

    public final void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public final void putObject(String key, Object object) {
        // Only the empty string is rejected here; any object, including null, is stored as its
        // Gson JSON text.
        if (!key.equals("")) {
            String value = gson.toJson(object);
            editor.putString(key, value).apply();

        } else {
            throw new IllegalArgumentException("key is empty or null");
        }
    }

    public final void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    private final static class AppPreferencesFactory {
        private final Context appContext;

        public final AppPreferences create() {
            return new AppPreferences(this.appContext);
        }

        public AppPreferencesFactory(Context context) {
            super();
            // Keeps the application context rather than the one given, so the preferences are not
            // tied to one screen's context.
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            } else {
                this.appContext = context.getApplicationContext();
            }
        }
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public static void setInstance(AppPreferences appPreferences) {
        instance = appPreferences;
    }
}
