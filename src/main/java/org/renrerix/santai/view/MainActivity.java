/*
 * Splash screen: applies the theme, shows its layout, and after SPLASH_DISPLAY_LENGTH milliseconds
 * opens StartedActivity and finishes itself.
 */
package org.renrerix.santai.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import org.renrerix.santai.R;
import org.renrerix.santai.util.Utils;

public class MainActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds, so 1000 is one second.
     */
    private static final int SPLASH_DISPLAY_LENGTH = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutMode();
        setScreenOrientation();
        setSplashScreen();
    }

    private void setScreenOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setSplashScreen() {
        // The no-argument Handler posts to the thread that created it, here the main thread, where
        // starting an activity is allowed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent i = new Intent(MainActivity.this, StartedActivity.class);
                startActivity(i);

                // Finishing keeps the splash off the back stack, so back from StartedActivity does
                // not return here.
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    private void setLayoutMode() {
        Utils utils = new Utils(this);
        utils.setModeApp();
        setContentView(R.layout.activity_main);
        utils.getSessionUser();
    }
}
