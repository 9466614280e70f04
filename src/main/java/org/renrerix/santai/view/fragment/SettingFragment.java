/*
 * Settings screen: the language row opens the device locale settings, the night mode row and
 * switch toggle dark mode, the about text shows a custom dialog, and the rating text opens the
 * app's store page. onCreateView builds mSession through setLayoutMode before anything else, and
 * onViewCreated then finds the views, wires the click handler, syncs the switch with the stored
 * dark mode flag and shows the current language. A change of the switch sets the global AppCompat
 * night mode and relaunches HomeActivity, finishing the current activity so every screen is
 * rebuilt in the new mode. The about dialog is created once per view and filled each time it is
 * shown.
 */
package org.renrerix.santai.view.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import org.renrerix.santai.R;
import org.renrerix.santai.model.session.Session;
import org.renrerix.santai.util.Utils;
import org.renrerix.santai.view.HomeActivity;

public class SettingFragment extends Fragment implements View.OnClickListener {

    private LinearLayout mLinearLayoutLanguage, mLinearLayoutNightMode;
    private TextView mTextViewLanguage, mTextViewAboutApp, mTextViewRatingApp;
    private Switch mSwitchMode;
    /**
     * Built in setLayoutMode when the fragment has an activity; it holds the stored dark mode flag
     * that the switch setup reads and switchModeStatus flips.
     */
    private Session mSession;

    // custom aboutapp
    Dialog popupDialog;
    /**
     * Views of the about dialog, looked up again each time it is shown.
     */
    ImageView closePopupDialog, imageLogo;
    TextView textVersion, textLicense;
    Button buttonTerms;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setLayoutMode();
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView must run first because the click, switch and language setup all use the views
        // it finds; mSession was already made in onCreateView.
        initView(view);
        onClickListener();
        onCheckedChangeListener();
        getCurrentLanguage();

        // popup
        popupDialog = new Dialog(getContext());
    }

    /*
     * Menginisiasi semua komponen
     */
    private void initView(View view) {
        // Mapping material layout
        mLinearLayoutLanguage = view.findViewById(R.id.linear_layout_language);
        mTextViewLanguage = view.findViewById(R.id.text_language);
        mLinearLayoutNightMode = view.findViewById(R.id.linear_layout_nightmode);
        mTextViewAboutApp = view.findViewById(R.id.text_aboutapp);
        mTextViewRatingApp = view.findViewById(R.id.text_ratingapp);
        mSwitchMode = view.findViewById(R.id.switch_mode);
    }

    /*
     * Listener onclick untuk setiap tampilan button
     * */
    private void onClickListener() {
        mLinearLayoutLanguage.setOnClickListener(this);
        mLinearLayoutNightMode.setOnClickListener(this);
        mTextViewAboutApp.setOnClickListener(this);
        mTextViewRatingApp.setOnClickListener(this);
        mSwitchMode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mLinearLayoutLanguage) {
            makeIntentToSettings();
        } else if (v == mLinearLayoutNightMode) {
            switchModeStatus();
        } else if (v == mTextViewAboutApp) {
            showDialogPopup();
        } else if (v == mTextViewRatingApp) {
            launchMarket();
        } else if (v == mSwitchMode) {
            switchModeStatus();
        }
    }

    /*
     * Pergi ke halaman rating applikasi
     * */
    private void launchMarket() {
        // Tries the store app's market scheme first; if no app handles it,
        // ActivityNotFoundException sends the same app id to the store's web page instead.
        Uri uri = Uri.parse("market://details?id=org.renrerix.santai");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=org.renrerix.santai")));
        }
    }

    /*
     * Show custom dialog popup
     * */
    private void showDialogPopup() {
        // The content view is set again on every call, so the lookups and listeners below always
        // apply to the freshly inflated layout.
        popupDialog.setContentView(R.layout.item_dialog_about);
        closePopupDialog = popupDialog.findViewById(R.id.image_close_dialog);
        imageLogo = popupDialog.findViewById(R.id.image_logo);
        textVersion = popupDialog.findViewById(R.id.text_version);
        textLicense = popupDialog.findViewById(R.id.text_license);
        buttonTerms = popupDialog.findViewById(R.id.button_terms);

        closePopupDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        // Makes links inside the license text respond to taps.
        textLicense.setMovementMethod(LinkMovementMethod.getInstance());

        buttonTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentGoToLink = new Intent(Intent.ACTION_VIEW);
                intentGoToLink.setData(Uri.parse("https://www.zapsplat.com/license-type/standard-license/"));
                startActivity(intentGoToLink);
            }
        });

        // A transparent window background leaves only the dialog layout's own drawing visible,
        // without the default window background behind it.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }

    /*
     * Pergi ke halaman language dari pengaturan device
     * */
    private void makeIntentToSettings() {
        // The language shown on this screen is read back from the device configuration in
        // getCurrentLanguage, so a change made there shows after the view is rebuilt.
        Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
        startActivity(intent);
    }

    /*
     * Mengatur bahasa sesuai bahasa yang digunakan dari device
     * */
    private void getCurrentLanguage() {
        // Shows the language name of the current configuration locale, written in the default
        // locale's language.
        Locale locale = getResources().getConfiguration().locale;
        mTextViewLanguage.setText(locale.getDisplayLanguage());
    }


    /*
     * Merestart setiap halaman applikasi dengan cara menjalankan activity home lalu
     * kemudian membuat activty saat ini menjadi selesai sehingga hasilnya seperti
     * halaman activity tersebut telah direstart keseluruhan
     * */
    private void restartApp() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // Tags the new HomeActivity launch with a settings extra.
        intent.putExtra("settings", "settings");
        startActivity(intent);

        if (getActivity() != null) {
            // The transition override comes right after startActivity and before finish, so the
            // swap to the fresh HomeActivity uses the nav animations and looks like a restart.
            getActivity().overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
            getActivity().finish();
        }
    }

    /*
     * Mengatur perpindahan mode siang dan malam pada aplikasi
     * */
    private void onCheckedChangeListener() {
        // The switch is checked from the stored flag before its listener is attached, so this
        // initial setChecked does not trigger a night mode change and restart.
        if (mSession.getDarkMode().equals(true)) {
            mSwitchMode.setChecked(true);
        }

        mSwitchMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Setting the global night mode and then relaunching HomeActivity rebuilds the
                    // screens in the new mode.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    restartApp();
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    restartApp();
                }
            }
        });
    }

    /*
     * Mengatur toogle switch mode sesuai kondisi sekarang
     * */
    private void switchModeStatus() {
        // Flips both the switch and the stored flag; when the switch state actually changes,
        // setChecked fires the checked-change listener, which applies the mode and restarts.
        if (mSession.getDarkMode().equals(true)) {
            mSwitchMode.setChecked(false);
            mSession.setDarkMode(false);
        } else {
            mSwitchMode.setChecked(true);
            mSession.setDarkMode(true);
        }
    }

    /*
     * Mengatur mode dan warna applikasi
     * */
    private void setLayoutMode() {
        // Runs from onCreateView, before onViewCreated, so mSession exists by the time the switch
        // setup reads it.
        Utils utils = new Utils(getActivity());
        utils.setModeApp();
        utils.getSessionUser();

        if (getActivity() != null) {
            mSession = new Session(getActivity());
        }
    }

}
