/*
 * Hosts the main screens in one container and switches among them with a bottom navigation bar.
 * onCreate applies the theme, then setFirstView picks the first fragment from the launching
 * Intent: a settings extra opens settings, an article extra opens articles, and no extra opens
 * home. The listener is attached only after that first selection, so setSelectedItemId in
 * navigateMenu does not call it and replace the fragment a second time.
 */
package org.renrerix.santai.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.renrerix.santai.R;
import org.renrerix.santai.util.Utils;
import org.renrerix.santai.view.fragment.ArticleFragment;
import org.renrerix.santai.view.fragment.HomeFragment;
import org.renrerix.santai.view.fragment.SettingFragment;
import org.renrerix.santai.view.fragment.SoundFragment;

public class HomeActivity extends AppCompatActivity {

    private BottomNavigationView mNavView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutMode();
        setScreenOrientation();
        initView();
        setFirstView();
        onNavigationItemSelectedListener();
    }

    private void setScreenOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initView() {
        this.mNavView = findViewById(R.id.nav_view);
    }

    private void setFirstView() {
        // The settings extra wins when both are present; an extra holding any other value leaves
        // the container empty and no item selected.
        if (getIntent().getStringExtra("settings") != null) {
            if (getIntent().getStringExtra("settings").equals("settings")) {
                navigateMenu(R.id.navigation_setting, new SettingFragment());
            }
        } else if (getIntent().getStringExtra("article") != null) {
            if (getIntent().getStringExtra("article").equals("article")) {
                navigateMenu(R.id.navigation_article, new ArticleFragment());
            }
        } else {
            navigateMenu(R.id.navigation_home, new HomeFragment());
        }
    }

    private void navigateMenu(int id, Fragment fragment) {
        // replace drops whatever fragment was in the container, and selecting the item afterwards
        // keeps the bar in step with what is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        mNavView.setSelectedItemId(id);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly rather than stepping back through tabs.
        finish();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each tap builds a new fragment, so a tab does not keep its state after the user
            // leaves it.
            Fragment fragment = null;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    fragment = new HomeFragment();
                    break;
                case R.id.navigation_music:
                    fragment = new SoundFragment();
                    break;
                case R.id.navigation_article:
                    fragment = new ArticleFragment();
                    break;
                case R.id.navigation_setting:
                    fragment = new SettingFragment();
                    break;
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
            // Returning true lets the bar mark the tapped item as selected.
            return true;
        }
    };

    private void onNavigationItemSelectedListener() {
        mNavView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    private void setLayoutMode() {
        Utils utils = new Utils(this);
        utils.setModeApp();
        setContentView(R.layout.activity_home);
        utils.getSessionUser();
    }
}
