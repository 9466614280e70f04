/*
 * Checks the saved-mix list on the home tab against the Room table. It covers the empty state and
 * rows that appear live after inserts. It checks that each row plays all its sounds at once and
 * stops only its own, and maps every sound title to its raw sound. It also covers deletion behind
 * a confirmation dialog. Mixes are written straight through SoundDao on the test thread, which the
 * database permits on the main thread. The list is polled with waitFor because LiveData delivers
 * only after Room's query has run. Players are checked through the list AppTestBase fills in
 * creation order.
 */
package org.renrerix.santai;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.renrerix.santai.model.database.SoundDao;
import org.renrerix.santai.model.database.SoundDatabase;
import org.renrerix.santai.model.database.SoundEntity;
import org.renrerix.santai.model.database.SoundViewModel;
import org.renrerix.santai.view.HomeActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SavedMixTest extends AppTestBase {

    /**
     * Obtained when the test object is built; tearDownApp closes this singleton after each test
     * and clears it.
     */
    private final SoundDao mixes = SoundDatabase.getInstance(context).soundDao();

    /**
     * Waits until the list is visible and has a child at position, then returns that child. The
     * child index follows the mix order while the list shows its first row at the top.
     */
    private static View row(HomeActivity home, int position) throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.recycler_view_playlist);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.image_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void withoutMixesTheEmptyStateShows() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        // An empty table shows as a GONE list with the empty image and text made visible.
        waitFor(() -> home.findViewById(R.id.recycler_view_playlist).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_empty_state).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_view_empty).getVisibility());
    }

    @Test
    public void aNewMixShowsLiveAndPlaysItsSoundsTogetherUntilStopped() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        // A mix stores sound titles joined by commas, which is the form the row splits to pick raw
        // sounds.
        mixes.insert(new SoundEntity("Evening", context.getString(R.string.sounds_rain_rain) + ","
                + context.getString(R.string.sounds_nature_cave)));
        mixes.insert(new SoundEntity("Night", context.getString(R.string.sounds_rain_drizzle) + ","
                + context.getString(R.string.sounds_rain_roof) + "," + context.getString(R.string.sounds_nature_night)));
        // Row 0 is Evening because both reads order by id and Evening was inserted first.
        View row = row(home, 0);
        View night = row(home, 1);
        assertEquals("Evening", ((TextView) row.findViewById(R.id.text_view_playlist)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.image_empty_state).getVisibility());

        tap(row.findViewById(R.id.image_play));
        assertEquals(2, players.size());
        // The sounds_rain_rain title plays sound_rain_thunder, and the thunder title plays
        // sound_rain_only_thunder, as the full table below also shows.
        assertEquals(R.raw.sound_rain_thunder, sound(players.get(0)));
        assertEquals(R.raw.sound_nature_cave, sound(players.get(1)));
        assertTrue(playing(players.get(0)) && playing(players.get(1)));
        assertEquals(R.drawable.ic_stop, icon(row));

        // Each row plays and stops its own mix.
        tap(night.findViewById(R.id.image_play));
        // Night's three sounds join Evening's two, so players 2 to 4 belong to Night.
        assertEquals(5, players.size());
        assertTrue(playing(players.get(1)) && playing(players.get(4)));
        assertEquals(R.drawable.ic_stop, icon(night));

        tap(row.findViewById(R.id.image_play));
        // Stopping a row releases only its own players, so Night's keep playing.
        assertTrue(released(players.get(0)) && released(players.get(1)));
        assertEquals(R.drawable.ic_play, icon(row));
        assertTrue(playing(players.get(4)));
        tap(night.findViewById(R.id.image_play));
        assertTrue(released(players.get(2)) && released(players.get(4)));

        tap(home.findViewById(R.id.navigation_music));
        // Leaving the home tab must remove the list's observer of the saved mixes.
        assertFalse(new ViewModelProvider(home).get(SoundViewModel.class).getAllSounds().hasObservers());
    }

    @Test
    public void everySoundTitleOfAMixPlaysItsOwnSound() throws Exception {
        int[] titles = {R.string.sounds_animal_chicken, R.string.sounds_animal_cricket, R.string.sounds_animal_bird,
                R.string.sounds_animal_frog, R.string.sounds_animal_insect, R.string.sounds_nature_beach,
                R.string.sounds_nature_bonfire, R.string.sounds_nature_cave, R.string.sounds_nature_forest,
                R.string.sounds_nature_lake, R.string.sounds_nature_river, R.string.sounds_nature_morning,
                R.string.sounds_nature_night, R.string.sounds_rain_drizzle, R.string.sounds_rain_rain,
                R.string.sounds_rain_roof, R.string.sounds_rain_thunder, R.string.sounds_rain_umbrella,
                R.string.sounds_rain_window, R.string.sounds_atmosphere_one, R.string.sounds_atmosphere_two,
                R.string.sounds_atmosphere_three};
        int[] sounds = {R.raw.sound_animal_chicken, R.raw.sound_animal_cricket, R.raw.sound_animal_bird,
                R.raw.sound_animal_frog, R.raw.sound_animal_insect, R.raw.sound_nature_beach,
                R.raw.sound_nature_fire, R.raw.sound_nature_cave, R.raw.sound_nature_forest,
                R.raw.sound_nature_lake, R.raw.sound_nature_river, R.raw.sound_nature_morning,
                R.raw.sound_nature_night, R.raw.sound_rain_drizzle, R.raw.sound_rain_thunder,
                R.raw.sound_rain_roof, R.raw.sound_rain_only_thunder, R.raw.sound_rain_umbrella,
                R.raw.sound_rain_window, R.raw.sound_atmosphere_first, R.raw.sound_atmosphere_second,
                R.raw.sound_atmosphere_third};
        List<String> names = new ArrayList<>();
        for (int title : titles) {
            names.add(context.getString(title));
        }
        // A name saved in another language matches no sound and is skipped.
        mixes.insert(new SoundEntity("Everything", String.join(",", names) + ",Hujan deras"));

        tap(row(launch(HomeActivity.class, null), 0).findViewById(R.id.image_play));
        // 22 players are expected, because the unmatched last name creates none; they must come in
        // title order.
        assertEquals(sounds.length, players.size());
        for (int i = 0; i < sounds.length; i++) {
            // The title is passed as the assertion message, so a failure names the mapping that
            // broke.
            assertEquals(names.get(i), sounds[i], sound(players.get(i)));
        }
    }

    @Test
    public void deleteAsksFirstThenRemovesTheMixStopsItAndReopensHome() throws Exception {
        // Inserted before launch, so the first load of the list already holds the mix.
        mixes.insert(new SoundEntity("Evening", context.getString(R.string.sounds_rain_drizzle)));
        HomeActivity home = launch(HomeActivity.class, null);
        View row = row(home, 0);
        tap(row.findViewById(R.id.image_play));

        tap(row.findViewById(R.id.image_delete));
        // Cancelling keeps the row in the table and opens no screen.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, mixes.getSounds().size());
        assertNull(shadowOf(home).getNextStartedActivity());

        tap(row.findViewById(R.id.image_delete));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The delete runs on Room's executor, so the test polls until the table is empty.
        waitFor(() -> mixes.getSounds().isEmpty());
        // A confirmed delete reopens HomeActivity and finishes the current one.
        assertOpened(home, HomeActivity.class);
        assertTrue(home.isFinishing());
        // Every player created in the test must be released, including the one the tap on the row
        // started.
        for (MediaPlayer player : players) {
            assertTrue(released(player));
        }
    }
}
