/*
 * Saves the chosen language under one key in the default SharedPreferences and returns a Context
 * whose resources use that language. Both wrap methods read the saved language, falling back to a
 * given code or the device default, and then go through setLocale. setLocale saves the language
 * again and applies it by API level. Callers must use the returned Context: on API 24 and up it is
 * a new Context, and below that it is the given Context with its Resources changed in place.
 */
package com.alvivex.rtoindia.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * This is a helper class to manage saving and retrieving the language in use by the app.
 */

public class LocaleHelper {
    public static Context wrapWithSavedLocale(Context context) {
        // The device's default language is used only when no language has been saved yet.
        String locale = getSavedLanguage(context, Locale.getDefault().getLanguage());
        return setLocale(context, locale);
    }

    private static String getSavedLanguage(Context context, String defaultLang) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("Locale.Helper.Selected.Language", defaultLang);
    }

    /**
     * Same as wrapWithSavedLocale, but the caller picks the fallback language.
     */
    public static Context wrapWithLanguage(Context context, String defaultLang) {
        String locale = getSavedLanguage(context, defaultLang);
        return setLocale(context, locale);
    }

    private static void persistLanguage(Context c, String language) {
        PreferenceManager.getDefaultSharedPreferences(c)
                .edit()
                .putString("Locale.Helper.Selected.Language", language)
                .apply();
    }

    public static Context setLocale(Context context, String language) {
        // The save comes before applying, so a wrap call that fell back to a default stores that
        // default as the saved choice.
        persistLanguage(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResourcesNewApi(context, language);
        }
        return updateResourcesLegacy(context, language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResourcesNewApi(Context context, String language) {
        Locale locale = new Locale(language);
        // Locale.setDefault changes the default for the whole process, not only this Context.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        // createConfigurationContext returns a new Context built on the edited configuration.
        return context.createConfigurationContext(configuration);
    }

    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        // Below API 24 the locale is set through the configuration field. setLayoutDirection
        // exists only from API 17, hence the guard.
        configuration.locale = locale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            configuration.setLayoutDirection(locale);
        }

        // updateConfiguration applies the change to these Resources in place, which is why the
        // same context is returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
