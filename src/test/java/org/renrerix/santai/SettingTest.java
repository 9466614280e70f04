package org.renrerix.santai;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.renrerix.santai.model.session.Session;
import org.renrerix.santai.view.HomeActivity;
import org.renrerix.santai.view.fragment.SettingFragment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestBase {

    private static HomeActivity settings(Intent intent) {
        HomeActivity home = launch(HomeActivity.class, intent.putExtra("settings", "settings"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SettingFragment);
        return home;
    }

    @Test
    public void darkModeIsStoredAppliedAndReopensSettingsInItsTheme() {
        HomeActivity light = settings(new Intent());
        assertFalse(((Switch) light.findViewById(R.id.switch_mode)).isChecked());

        tap(light.findViewById(R.id.switch_mode));
        assertTrue(new Session(context).getDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Intent reopened = assertOpened(light, HomeActivity.class);
        assertTrue(light.isFinishing());
        HomeActivity dark = settings(reopened);
        assertFalse(isLightTheme(dark));
        assertTrue(((Switch) dark.findViewById(R.id.switch_mode)).isChecked());

        tap(dark.findViewById(R.id.linear_layout_nightmode));
        assertFalse(new Session(context).getDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(isLightTheme(settings(assertOpened(dark, HomeActivity.class))));
    }

    @Test
    public void languageShowsTheDeviceLanguageAndOpensTheLocaleSettings() {
        HomeActivity home = settings(new Intent());
        assertEquals(Locale.getDefault().getDisplayLanguage(), ((TextView) home.findViewById(R.id.text_language)).getText().toString());
        tap(home.findViewById(R.id.linear_layout_language));
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void aboutShowsTheDialogWithLinksTermsAndClose() {
        HomeActivity home = settings(new Intent());
        tap(home.findViewById(R.id.text_aboutapp));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertNotNull(((ImageView) about.findViewById(R.id.image_logo)).getDrawable());
        assertEquals(context.getString(R.string.about_version), ((TextView) about.findViewById(R.id.text_version)).getText().toString());
        TextView license = about.findViewById(R.id.text_license);
        assertTrue(license.getMovementMethod() instanceof LinkMovementMethod);
        assertTrue(((Spanned) license.getText()).getSpans(0, license.length(), URLSpan.class).length > 0);

        tap(about.findViewById(R.id.button_terms));
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://www.zapsplat.com/license-type/standard-license/", terms.getDataString());

        tap(about.findViewById(R.id.image_close_dialog));
        assertFalse(about.isShowing());
    }

    @Test
    public void rateOpensTheStoreAppOrElseItsWebPage() {
        HomeActivity home = settings(new Intent());
        tap(home.findViewById(R.id.text_ratingapp));
        assertEquals("market://details?id=org.renrerix.santai", shadowOf(home).getNextStartedActivity().getDataString());

        // Now no app takes market: links, only a browser takes http ones.
        shadowOf(home.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, web);
        tap(home.findViewById(R.id.text_ratingapp));
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=org.renrerix.santai"), shadowOf(home).getNextStartedActivity().getData());
    }
}
