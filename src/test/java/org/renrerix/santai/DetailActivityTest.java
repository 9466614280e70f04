/*
 * Drives DetailActivity, the screen for one recommendation, through playing, stopping, the sleep
 * timer and its stored duration. Each test opens the screen with a Recommendation in the sound
 * extra and taps views. It moves the main looper's clock with pass and then reads the countdown
 * label, the play icon, and the MediaPlayers that AppTestBase collects in creation order. Each
 * sound lasts two hours in the shadow player, so a player stops here only because the timer or a
 * tap stopped it.
 */
package org.renrerix.santai;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.renrerix.santai.model.Recommendation;
import org.renrerix.santai.model.session.Session;
import org.renrerix.santai.view.DetailActivity;
import org.renrerix.santai.view.HomeActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailActivityTest extends AppTestBase {

    /**
     * The most recently opened screen, which label, playIcon and chooseDuration read; each call to
     * open replaces it.
     */
    private DetailActivity detail;

    private DetailActivity open(int category, int image) {
        Recommendation recommendation = new Recommendation(context.getString(category), image);
        detail = launch(DetailActivity.class, new Intent().putExtra("sound", recommendation));
        return detail;
    }

    private String label() {
        return ((TextView) detail.findViewById(R.id.text_view_duration)).getText().toString();
    }

    /**
     * Returns the drawable resource the play button was created from, so ic_play and ic_stop can
     * be told apart.
     */
    private int playIcon() {
        return shadowOf(((ImageView) detail.findViewById(R.id.image_play)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Advances the looper's virtual clock, running countdown ticks and the timer's end without
     * real waiting.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Opens the duration dialog and picks a row by position. Positions 0 to 4 are three, five,
     * ten, thirty and sixty minutes, as the next test's tables show.
     */
    private void chooseDuration(int position) {
        tap(detail.findViewById(R.id.image_duration));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(5, choices.getAdapter().getCount());
        // A null view is enough here because the click listener is driven by position alone.
        choices.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playLoopsTheSoundWithACountdownUntilStoppedOrEnded() {
        open(R.string.category_sleep, R.drawable.img_card_moon);
        assertEquals(context.getString(R.string.category_sleep), ((TextView) detail.findViewById(R.id.text_view_toolbar)).getText().toString());
        assertEquals(context.getString(R.string.category_sleep), ((TextView) detail.findViewById(R.id.text_view_sound)).getText().toString());
        assertEquals(R.drawable.img_card_moon, shadowOf(((ImageView) detail.findViewById(R.id.image_recommendation)).getDrawable()).getCreatedFromResId());

        tap(detail.findViewById(R.id.image_play));
        assertEquals(R.raw.sound_recommendation_sleep, sound(players.get(0)));
        assertTrue(playing(players.get(0)));
        assertEquals(R.drawable.ic_stop, playIcon());
        // One second off the default three minutes: 180 − 1 = 179 s, which shows as 02:59.
        pass(1000);
        assertEquals("02:59", label());

        // A second tap stops playback, releases the player and resets the label to the full
        // duration.
        tap(detail.findViewById(R.id.image_play));
        assertTrue(released(players.get(0)));
        assertEquals(R.drawable.ic_play, playIcon());
        assertEquals("03:00", label());

        tap(detail.findViewById(R.id.image_play));
        assertTrue(playing(players.get(1)));
        // 180000 ms is the whole three minutes, so the timer releases the player by itself.
        pass(180000);
        assertTrue(released(players.get(1)));
        assertEquals(R.drawable.ic_play, playIcon());
        assertEquals("03:00", label());
        // A tap after the timer ended creates a new player rather than reusing the released one.
        tap(detail.findViewById(R.id.image_play));
        assertTrue(playing(players.get(2)));

        tap(detail.findViewById(R.id.image_back));
        assertOpened(detail, HomeActivity.class);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void eachCategoryPlaysItsOwnSound() {
        int[] categories = {R.string.category_relax, R.string.category_focus, R.string.category_meditation};
        int[] sounds = {R.raw.sound_recommendation_relax, R.raw.sound_recommendation_focus, R.raw.sound_recommendation_meditation};
        for (int i = 0; i < categories.length; i++) {
            tap(open(categories[i], R.drawable.img_card_dusk).findViewById(R.id.image_play));
            assertEquals(sounds[i], sound(players.get(i)));
        }
        // The system back key leads to HomeActivity, just as the back image does.
        detail.onBackPressed();
        assertOpened(detail, HomeActivity.class);
    }

    @Test
    public void theChosenDurationIsStoredShownAndCountedDownAfterARestart() {
        open(R.string.category_focus, R.drawable.img_card_focus);
        // Session holds the duration label, and before any choice it holds the three-minute label.
        assertEquals(context.getString(R.string.detail_three_minutes), new Session(context).getDuration());
        assertEquals("03:00", label());

        tap(detail.findViewById(R.id.image_play));
        // Choosing while a sound plays stops it; position 2 is ten minutes.
        chooseDuration(2);
        assertEquals(context.getString(R.string.detail_ten_minutes), new Session(context).getDuration());
        assertEquals("10:00", label());
        assertTrue(released(players.get(0)));
        assertEquals(R.drawable.ic_play, playIcon());
        tap(detail.findViewById(R.id.image_play));
        assertTrue(playing(players.get(1)));

        // A newly opened screen reads the stored ten minutes back from Session, so the choice
        // survives a restart.
        open(R.string.category_focus, R.drawable.img_card_focus);
        assertEquals("10:00", label());
        tap(detail.findViewById(R.id.image_play));
        pass(1000);
        assertEquals("09:59", label());
        // 1000 + 599000 = 600000 ms, exactly ten minutes, so the timer ends the third player here.
        pass(599000);
        assertTrue(released(players.get(2)));
        assertEquals("10:00", label());
    }

    @Test
    public void everyDurationLabelSetsItsCountdownAndAnUnknownOneNone() {
        String[] countdowns = {"03:00", "05:00", "10:00", "30:00", "60:00"};
        long[] minutes = {3, 5, 10, 30, 60};
        open(R.string.category_relax, R.drawable.img_card_dusk);
        for (int i = 0; i < countdowns.length; i++) {
            chooseDuration(i);
            assertEquals(countdowns[i], label());
            tap(detail.findViewById(R.id.image_play));
            // One second before the end the sound still plays, for example 3 × 60000 − 1000 =
            // 179000 ms; the following second ends it.
            pass(minutes[i] * 60000 - 1000);
            assertTrue(players.get(i).isPlaying());
            pass(1000);
            assertFalse(players.get(i).isPlaying());
        }

        // A label that is not in the dialog sets no timer, so 7200000 − 1000 ms later the sixth
        // player is still playing.
        new Session(context).setDuration("7 minutes");
        tap(open(R.string.category_relax, R.drawable.img_card_dusk).findViewById(R.id.image_play));
        pass(7200000 - 1000);
        assertTrue(players.get(5).isPlaying());
    }
}
