/*
 * Runs a four-page onboarding slider: a ViewPager fed by SliderAdapter, a row of dot indicators
 * redrawn on each page change, and Skip, Next, Previous and Start buttons whose visibility depends
 * on whether the last page is showing. onCreate locks portrait, finds the views, attaches the
 * adapter, draws the first dots, registers the page listener and click handler, and then checks a
 * stored first-run flag. Skip, Start and every launch after the first go to HomeActivity and close
 * this activity. The page listener keeps mCurrentPage updated, and Next steps forward from it.
 */
package org.renrerix.santai.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.renrerix.santai.R;
import org.renrerix.santai.controller.SliderAdapter;

public class StartedActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private LinearLayout mLinearLayoutDots;
    private Button mButtonSkip, mButtonNext, mButtonStart, mButtonPrevious;
    /**
     * Index of the page now shown, starting at 0 as the int default; onPageSelected keeps it
     * current and the Next button adds one to it.
     */
    private int mCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_started);

        setScreenOrientation();

        initView();
        setViewPagerAdapter();
        startDotsIndicator();
        onClickListener();
        // Runs after all views and listeners are set up, so on later launches the onboarding is
        // still built and is then left at once.
        isFirstRun();
    }

    /*
     * Mengatur halaman untuk mode portrait
     */
    private void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /*
     * Menginisiasi semua komponen
     */
    private void initView() {
        mViewPager = findViewById(R.id.view_pager);
        mLinearLayoutDots = findViewById(R.id.linear_layout_dots);
        mButtonSkip = findViewById(R.id.button_skip);
        mButtonNext = findViewById(R.id.button_next);
        mButtonStart = findViewById(R.id.button_start);
        mButtonPrevious = findViewById(R.id.button_previous);
    }

    /*
     * Menghubungkan ViewPager ke sliderAdapter
     */
    private void setViewPagerAdapter() {
        SliderAdapter adapter = new SliderAdapter(this);
        mViewPager.setAdapter(adapter);
    }

    /*
     * Mengatur titik indikator untuk lalu lintas gambar
     */
    private void startDotsIndicator() {
        // ViewPager does not call onPageSelected for the page it starts on, so the dots for page 0
        // are drawn here directly.
        addDotsIndicator(0);
        mViewPager.addOnPageChangeListener(mViewListener);
    }

    /*
     * Mengatur tampilan dinamis titik indikator
     */
    private void addDotsIndicator(int position) {
        // Membuat dinamis array dot
        TextView[] mDots = new TextView[4];

        // Menghapus dot lama saat geser gambar
        mLinearLayoutDots.removeAllViews();

        // Menambahkan dot baru sesuai lalu lintas gambar
        for (int i = 0; i < mDots.length; i++) {
            // All four dots are rebuilt on every page change, so position must lie in 0 to 3 or
            // highlighting it throws ArrayIndexOutOfBoundsException.
            mDots[i] = new TextView(this);
            mDots[i].setText(Html.fromHtml("&#8226"));
            mDots[i].setTextSize(35);
            mDots[i].setTextColor(getResources().getColor(R.color.colorLightGray)); // value abu abu
            mLinearLayoutDots.addView(mDots[i]);
        }

        // Mengatur warna dot sekarang ungu
        mDots[position].setTextColor(getResources().getColor(R.color.colorDarkPurple));
    }

    /* tanggal indicator method dari viewpager
     * ViewPager.OnPageChangeListener:
     * -onPageScrolled: dijalankan saat melakukan geser item
     * -onPageSelected: dijalankan saat pilih satu item
     * -onPageScrollStateChanged: dijalankan saat melakukan perubahan dari viewpager item
     * */
    ViewPager.OnPageChangeListener mViewListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            addDotsIndicator(i);
            mCurrentPage = i;

            // Page 3 is the last of the four: Next, Skip and the dots give way to Start and
            // Previous, and every other page shows the reverse set.
            if (mCurrentPage == 3) {
                mButtonNext.setVisibility(View.GONE);
                mButtonSkip.setVisibility(View.GONE);
                mLinearLayoutDots.setVisibility(View.GONE);
                mButtonStart.setVisibility(View.VISIBLE);
                mButtonPrevious.setVisibility(View.VISIBLE);
            } else {
                mButtonNext.setVisibility(View.VISIBLE);
                mButtonSkip.setVisibility(View.VISIBLE);
                mLinearLayoutDots.setVisibility(View.VISIBLE);
                mButtonStart.setVisibility(View.GONE);
                mButtonPrevious.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    @Override
    public void onClick(View v) {
        if (v == mButtonSkip) {
            makeIntent();
        } else if (v == mButtonNext) {
            // Next is hidden on page 3, so this moves at most from page 2 to page 3.
            mViewPager.setCurrentItem(mCurrentPage + 1);
        } else if (v == mButtonStart) {
            makeIntent();
        } else if (v == mButtonPrevious) {
            // Previous is visible only on page 3, so going back from it always lands on page 2.
            mViewPager.setCurrentItem(2);
        }
    }

    /*
     * Listener onclick untuk setiap tampilan button
     * */
    private void onClickListener() {
        mButtonNext.setOnClickListener(this);
        mButtonSkip.setOnClickListener(this);
        mButtonStart.setOnClickListener(this);
        mButtonPrevious.setOnClickListener(this);
    }

    /*
     * Membuka halaman home dan menutup activity ini
     * */
    private void makeIntent() {
        // Skip, Start and a repeat launch all end here; finish removes this activity so Back from
        // HomeActivity does not return to the onboarding.
        Intent next = new Intent(StartedActivity.this, HomeActivity.class);
        startActivity(next);
        finish();
    }

    /*
     * Mengecek apakah aplikasi baru pertama kali dijalankan
     * */
    private void isFirstRun() {
        SharedPreferences preferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // A missing key reads as true, so only the first launch shows the onboarding; the flag is
        // written false straight away, so leaving the slider midway still skips it next time.
        boolean isFirstRun = preferences.getBoolean("isfirstrun", true);
        if (isFirstRun) {
            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isfirstrun", false).apply();
        } else {
            makeIntent();
        }
    }
}
