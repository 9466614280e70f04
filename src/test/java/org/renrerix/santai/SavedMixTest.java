package org.renrerix.santai;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.renrerix.santai.model.database.SoundDao;
import org.renrerix.santai.model.database.SoundDatabase;
import org.renrerix.santai.model.database.SoundEntity;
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

    private final SoundDao mixes = SoundDatabase.getInstance(context).soundDao();

    private static View firstRow(HomeActivity home) throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.recycler_view_playlist);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.image_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void withoutMixesTheEmptyStateShows() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        waitFor(() -> home.findViewById(R.id.recycler_view_playlist).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_empty_state).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_view_empty).getVisibility());
    }

    @Test
    public void aNewMixShowsLiveAndPlaysItsSoundsTogetherUntilStopped() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        mixes.insert(new SoundEntity("Evening", context.getString(R.string.sounds_rain_rain) + ","
                + context.getString(R.string.sounds_nature_cave)));
        View row = firstRow(home);
        assertEquals("Evening", ((TextView) row.findViewById(R.id.text_view_playlist)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.image_empty_state).getVisibility());

        tap(row.findViewById(R.id.image_play));
        assertEquals(2, players.size());
        assertEquals(R.raw.sound_rain_thunder, sound(players.get(0)));
        assertEquals(R.raw.sound_nature_cave, sound(players.get(1)));
        assertTrue(playing(players.get(0)) && playing(players.get(1)));
        assertEquals(R.drawable.ic_stop, icon(row));

        tap(row.findViewById(R.id.image_play));
        assertFalse(players.get(0).isPlaying() || players.get(1).isPlaying());
        assertEquals(R.drawable.ic_play, icon(row));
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
        mixes.insert(new SoundEntity("Everything", String.join(",", names)));

        tap(firstRow(launch(HomeActivity.class, null)).findViewById(R.id.image_play));
        assertEquals(sounds.length, players.size());
        for (int i = 0; i < sounds.length; i++) {
            assertEquals(names.get(i), sounds[i], sound(players.get(i)));
        }
    }

    @Test
    public void deleteAsksFirstThenRemovesTheMixStopsItAndReopensHome() throws Exception {
        mixes.insert(new SoundEntity("Evening", context.getString(R.string.sounds_rain_drizzle)));
        HomeActivity home = launch(HomeActivity.class, null);
        View row = firstRow(home);
        tap(row.findViewById(R.id.image_play));

        tap(row.findViewById(R.id.image_delete));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, mixes.getSounds().size());
        assertNull(shadowOf(home).getNextStartedActivity());

        tap(row.findViewById(R.id.image_delete));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> mixes.getSounds().isEmpty());
        assertOpened(home, HomeActivity.class);
        assertTrue(home.isFinishing());
        for (MediaPlayer player : players) {
            assertFalse(player.isPlaying());
        }
    }
}
