/*
 * Persists two user settings, a dark-mode flag and a duration label, in one private
 * SharedPreferences file, and writes each change to storage as soon as its setter is called.
 */
package org.renrerix.santai.model.session;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    private static final String EXTRA_SANTAI_APP = "extra_santai_app";
    private static final String EXTRA_DARK_MODE = "extra_dark_mode";
    private static final String EXTRA_DURATION = "extra_duration";

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    public Session(Context context){
        // Every Session opens the same preferences file by name, so a value written through one
        // instance is read by any other.
        this.mSharedPreferences = context.getSharedPreferences(EXTRA_SANTAI_APP,Context.MODE_PRIVATE);
        this.mEditor = this.mSharedPreferences.edit();
    }

    public void setDarkMode(boolean firstTimeLaunched){
        this.mEditor.putBoolean(EXTRA_DARK_MODE,firstTimeLaunched);
        // commit writes before returning, so a getter called right after sees the new value.
        this.mEditor.commit();
    }

    public Boolean getDarkMode(){
        // Gives false when the flag was never stored.
        return this.mSharedPreferences.getBoolean(EXTRA_DARK_MODE,false);
    }

    public void setDuration(String duration){
        this.mEditor.putString(EXTRA_DURATION,duration);
        this.mEditor.commit();
    }

    public String getDuration(){
        // An empty string means no duration has been stored yet, and DetailActivity checks for
        // exactly that.
        return this.mSharedPreferences.getString(EXTRA_DURATION,"");
    }
}
