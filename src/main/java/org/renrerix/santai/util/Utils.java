/*
 * Applies the light or dark theme to an activity: setModeApp picks the theme from the process-wide
 * default night mode, and getSessionUser sets that mode to night when the stored dark-mode flag is
 * true.
 */
package org.renrerix.santai.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import org.renrerix.santai.R;
import org.renrerix.santai.model.session.Session;

public class Utils {

    private Context context;

    public Utils(Context context){
        this.context = context;
    }

    public void getSessionUser() {
        Session session = new Session(context);
        Boolean dataDarkMode = session.getDarkMode();
        // Only turns night mode on; a false flag leaves the current default night mode as it is.
        if (dataDarkMode.equals(true)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    public void setModeApp() {
        // Callers run this before setContentView so the chosen theme applies to the inflated
        // views.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            this.context.setTheme(R.style.DarkMode);
        } else {
            this.context.setTheme(R.style.AppTheme);
        }
    }
}
