/*
 * Shows one recommendation passed in the launching Intent and plays its looping sound for a chosen
 * duration. onCreate applies the theme, fills the views from the Recommendation extra and the
 * duration label kept in Session, then routes the three buttons to onClick. A play tap picks a raw
 * sound by matching the title against the category strings, and soundPlayer toggles between
 * startPlaying and stopPlaying through isPlay. startPlaying starts a CountDownTimer whose length
 * comes from the stored label, showing mm:ss each second, while stopTimer is the shared reset path
 * for stop taps, duration changes and onStop.
 */
package org.renrerix.santai.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import org.renrerix.santai.R;
import org.renrerix.santai.model.Recommendation;
import org.renrerix.santai.model.session.Session;
import org.renrerix.santai.util.Utils;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImageViewRecommendation;
    private TextView mTextViewTitle, mTextViewDuration, mTextViewToolbar;
    private ImageView mImageViewBack, mImageViewPlay, mImageViewDuration;

    private MediaPlayer mMediaPlayer;
    /**
     * 1 means the next play tap starts the sound and 0 means it stops it; each change goes with a
     * matching play or stop icon.
     */
    private int isPlay = 1;

    private Recommendation mRecommendation;

    private CountDownTimer countDownTimer;
    /**
     * Remaining milliseconds of the running timer, written on each tick and read by
     * updateCountDown.
     */
    private long timeInMillis = DEFAULT_TIMER;
    /**
     * Timer lengths in milliseconds: 1800000 is 30 minutes, 600000 is 10, 300000 is 5, 180000 is 3
     * and 3600000 is 60.
     */
    private static final long THIRTY_MINUTES = 1800000L;
    private static final long TEN_MINUTES = 600000L;
    private static final long FIVE_MINUTES = 300000L;
    private static final long DEFAULT_TIMER = 180000L;
    private static final long SIXTY_MINUTES = 3600000L;

    /**
     * Created in getDataRecommendation and read by setTextDuration, startPlaying and the dialog,
     * so that method must run before any click.
     */
    private Session mSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before the layout is inflated, and initView, getDataRecommendation
        // and onClickListener all need the inflated views, so this order must hold.
        setLayoutMode();
        setScreenOrientation();
        initView();
        getDataRecommendation();
        onClickListener();
    }

    private void setScreenOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initView() {
        mImageViewRecommendation = findViewById(R.id.image_recommendation);
        mTextViewToolbar = findViewById(R.id.text_view_toolbar);
        mTextViewTitle = findViewById(R.id.text_view_sound);
        mTextViewDuration = findViewById(R.id.text_view_duration);
        mImageViewBack = findViewById(R.id.image_back);
        mImageViewPlay = findViewById(R.id.image_play);
        mImageViewDuration = findViewById(R.id.image_duration);
    }

    private void getDataRecommendation() {
        this.mSession = new Session(this);
        mRecommendation = getIntent().getParcelableExtra("sound");
        // Without the extra the views keep their layout defaults and no default duration is
        // stored.
        if (this.mRecommendation != null) {
            mImageViewRecommendation.setImageResource(mRecommendation.getmImageRecommendation());
            mTextViewTitle.setText(mRecommendation.getmTitleRecommendation());
            mTextViewToolbar.setText(mRecommendation.getmTitleRecommendation());
            // An empty label means no duration was ever chosen, so the three-minute text is shown
            // and the three-minute label is stored, which startPlaying later maps to
            // DEFAULT_TIMER.
            if (!this.mSession.getDuration().equals("")){
                setTextDuration();
            }else {
                mTextViewDuration.setText(getResources().getString(R.string.detail_duration));
                this.mSession.setDuration(getResources().getString(R.string.detail_three_minutes));
            }
        }
    }

    private void setTextDuration(){
        // Maps the stored label to its display text; a label matching none of the five leaves the
        // text as it was.
        if (this.mSession.getDuration().equals(getResources().getString(R.string.detail_three_minutes))){
            mTextViewDuration.setText(getResources().getString(R.string.detail_duration));
        }else if (this.mSession.getDuration().equals(getResources().getString(R.string.detail_five_minutes))){
            mTextViewDuration.setText(getResources().getString(R.string.detail_five_duration));
        }else if (this.mSession.getDuration().equals(getResources().getString(R.string.detail_ten_minutes))){
            mTextViewDuration.setText(getResources().getString(R.string.detail_ten_duration));
        }else if (this.mSession.getDuration().equals(getResources().getString(R.string.detail_thirty_minutes))){
            mTextViewDuration.setText(getResources().getString(R.string.detail_thirty_duration));
        }else if (this.mSession.getDuration().equals(getResources().getString(R.string.detail_sixty_minutes))){
            mTextViewDuration.setText(getResources().getString(R.string.detail_sixty_duration));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mImageViewBack) {
            makeIntent();
        } else if (view == mImageViewPlay) {
            // The sound is chosen by comparing the title with the category strings, so a title
            // matching none of them makes the play tap do nothing.
            if (mRecommendation.getmTitleRecommendation().equals(getResources().getString(R.string.category_sleep))) {
                soundPlayer(R.raw.sound_recommendation_sleep);
            } else if (mRecommendation.getmTitleRecommendation().equals(getResources().getString(R.string.category_meditation))) {
                soundPlayer(R.raw.sound_recommendation_meditation);
            } else if (mRecommendation.getmTitleRecommendation().equals(getResources().getString(R.string.category_relax))) {
                soundPlayer(R.raw.sound_recommendation_relax);
            } else if (mRecommendation.getmTitleRecommendation().equals(getResources().getString(R.string.category_focus))) {
                soundPlayer(R.raw.sound_recommendation_focus);
            }
        }else if (view == mImageViewDuration){
            // Opens the duration picker; the choice is saved and any running sound is stopped.
            showDialog();
        }
    }

    private void onClickListener() {
        mImageViewBack.setOnClickListener(this);
        mImageViewPlay.setOnClickListener(this);
        mImageViewDuration.setOnClickListener(this);
    }

    private void makeIntent() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // finish closes this screen after starting home, so it is not left on the back stack.
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the on-screen back icon, opening a new HomeActivity.
        makeIntent();
    }

    private void setLayoutMode() {
        Utils utils = new Utils(this);
        // The theme follows the night mode in effect before getSessionUser updates it from the
        // stored flag.
        utils.setModeApp();
        setContentView(R.layout.activity_detail);
        utils.getSessionUser();
    }

    //SoundPlayer
    private void soundPlayer(int resId) {
        // Example: the first tap finds isPlay 1, starts the sound and shows the stop icon; the
        // next tap finds 0 and stops it.
        if (this.isPlay == 1) {
            startPlaying(resId);
            mImageViewPlay.setImageResource(R.drawable.ic_stop);
            isPlay = 0;
        } else if (this.isPlay  == 0) {
            stopPlaying();
            mImageViewPlay.setImageResource(R.drawable.ic_play);
            isPlay = 1;
        }
    }

    private void startPlaying(int resId) {
        // A non-null player means sound is already running, so another start is ignored.
        if (mMediaPlayer == null) {
            mTextViewDuration.setVisibility(View.VISIBLE);
            mMediaPlayer = MediaPlayer.create(this, resId);
            mMediaPlayer.start();
            mMediaPlayer.setLooping(true);
            // Example: a stored label equal to the five-minute string starts a 300000 ms timer; a
            // label matching none of the five starts no timer, so the sound loops until stopped.
            if (this.mSession.getDuration().equals(getResources().getString(R.string.detail_three_minutes))){
                countDownTimer(DEFAULT_TIMER);
            }else if (this.mSession.getDuration().equals(getResources().getString(R.string.detail_five_minutes))){
                countDownTimer(FIVE_MINUTES);
            }else if (this.mSession.getDuration().equals(getResources().getString(R.string.detail_ten_minutes))){
                countDownTimer(TEN_MINUTES);
            }else if (this.mSession.getDuration().equals(getResources().getString(R.string.detail_thirty_minutes))){
                countDownTimer(THIRTY_MINUTES);
            }else if (this.mSession.getDuration().equals(getResources().getString(R.string.detail_sixty_minutes))){
                countDownTimer(SIXTY_MINUTES);
            }
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    isPlay = 0;
                    mTextViewDuration.setText(getResources().getString(R.string.detail_duration));
                    mImageViewPlay.setImageResource(R.drawable.ic_play);
                    mMediaPlayer.stop();
                }
            });
        }
    }

    private void stopPlaying() {
        // stopTimer also stops, releases and clears the player when a timer was started. Otherwise
        // it is stopped and released here. Clearing the reference lets startPlaying create a fresh
        // player.
        stopTimer();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
    }

    //CountDownTimer
    private void updateCountDown() {
        // Example: 125000 ms is 125 whole seconds, giving 2 minutes and 5 seconds, shown as 02:05.
        int minutes = (int) (timeInMillis / 1000) / 60;
        int second = (int) (timeInMillis / 1000 % 60);
        // Both fields are padded to two digits, so times under ten minutes keep a leading zero.
        @SuppressLint("DefaultLocale") String timeFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, second);
        mTextViewDuration.setText(timeFormatted);
    }

    private void stopTimer() {
        // countDownTimer keeps its last object after cancel or finish, so once any timer has been
        // made this branch runs on every later call.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Puts back the label text in place of the mm:ss countdown.
            setTextDuration();
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                mImageViewPlay.setImageResource(R.drawable.ic_play);
                // The play icon shows again, so the next tap starts the sound.
                isPlay = 1;
            }
        } else {
            // Before any timer exists only the text and icon are reset, and the player is left to
            // stopPlaying.
            setTextDuration();
            mImageViewPlay.setImageResource(R.drawable.ic_play);
        }
    }

    private void countDownTimer(long timerInMillis) {
        // Ticks every 1000 ms, so the mm:ss text changes once a second until the full length has
        // passed.
        countDownTimer = new CountDownTimer(timerInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stored in the field because updateCountDown reads timeInMillis, not the tick
                // argument.
                timeInMillis = millisUntilFinished;
                updateCountDown();
            }

            @Override
            public void onFinish() {
                // Like a stop tap, this shows the stored duration, releases and clears the player
                // and sets isPlay to 1, so the next tap starts the sound again.
                isPlay = 1;
                setTextDuration();
                mImageViewPlay.setImageResource(R.drawable.ic_play);
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }.start();
    }

    //Function Show ArrayList Dialog
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Single-choice rows list the five labels from 3 to 60 minutes; these same strings are
        // what Session stores and what startPlaying and setTextDuration match.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getResources().getString(R.string.detail_three_minutes));
        arrayAdapter.add(getResources().getString(R.string.detail_five_minutes));
        arrayAdapter.add(getResources().getString(R.string.detail_ten_minutes));
        arrayAdapter.add(getResources().getString(R.string.detail_thirty_minutes));
        arrayAdapter.add(getResources().getString(R.string.detail_sixty_minutes));

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Item i is the label at that row, for example row 2 is the ten-minute label.
                String duration = arrayAdapter.getItem(i);
                if (duration.equals(getResources().getString(R.string.detail_three_minutes))){
                    mTextViewDuration.setText(getResources().getString(R.string.detail_duration));
                }else if(duration.equals(getResources().getString(R.string.detail_five_minutes))){
                    mTextViewDuration.setText(getResources().getString(R.string.detail_five_duration));
                }else if(duration.equals(getResources().getString(R.string.detail_ten_minutes))){
                    mTextViewDuration.setText(getResources().getString(R.string.detail_ten_duration));
                }else if(duration.equals(getResources().getString(R.string.detail_thirty_minutes))){
                    mTextViewDuration.setText(getResources().getString(R.string.detail_thirty_duration));
                }else if(duration.equals(getResources().getString(R.string.detail_sixty_minutes))){
                    mTextViewDuration.setText(getResources().getString(R.string.detail_sixty_duration));
                }
                // The label is saved before stopTimer so setTextDuration there reads the new
                // choice; the new length takes effect on the next play.
                mSession.setDuration(duration);
                stopTimer();
            }
        });
        builder.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels any timer and, once a timer has been made, releases the
        // player.
        stopTimer();
    }
}
