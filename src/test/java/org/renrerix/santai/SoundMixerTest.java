package org.renrerix.santai;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.renrerix.santai.model.database.SoundDatabase;
import org.renrerix.santai.model.database.SoundEntity;
import org.renrerix.santai.view.HomeActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SoundMixerTest extends AppTestBase {

    private HomeActivity home;

    private HomeActivity soundsTab() {
        home = launch(HomeActivity.class, null);
        tap(home.findViewById(R.id.navigation_music));
        return home;
    }

    private View tile(int grid, int position) {
        return ((RecyclerView) home.findViewById(grid)).findViewHolderForAdapterPosition(position).itemView;
    }

    private AlertDialog saveDialog(String title) {
        tap(home.findViewById(R.id.image_save));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_title)).setText(title);
        return dialog;
    }

    private List<SoundEntity> saved() {
        return SoundDatabase.getInstance(context).soundDao().getSounds();
    }

    @Test
    public void tilesToggleTheirLoopingSoundsAndLeavingTheTabStopsAll() {
        soundsTab();
        int[] grids = {R.id.recycler_view_animal, R.id.recycler_view_nature, R.id.recycler_view_rain, R.id.recycler_view_atmosphere};
        int[] sizes = {5, 8, 6, 3};
        for (int i = 0; i < grids.length; i++) {
            RecyclerView grid = home.findViewById(grids[i]);
            assertEquals(sizes[i], grid.getAdapter().getItemCount());
            assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        }
        View bonfire = tile(R.id.recycler_view_nature, 1);
        assertEquals(context.getString(R.string.sounds_nature_bonfire), ((TextView) bonfire.findViewById(R.id.text_view_title_music)).getText().toString());

        // Each grid starts and stops its own sound; the save icon shows while two or more play.
        int[] tapped = {0, 1, 0, 2, 1, 3, 2, 0, 3};
        int[] positions = {0, 1, 1, 1};
        int[] sounds = {R.raw.sound_animal_chicken, R.raw.sound_nature_fire, R.raw.sound_rain_thunder, R.raw.sound_atmosphere_second};
        boolean[] saveShown = {false, true, false, true, false, true, false, true, false};
        boolean[] playingNow = new boolean[4];
        int[] started = new int[4];
        for (int i = 0; i < tapped.length; i++) {
            int grid = tapped[i];
            int created = players.size();
            tap(tile(grids[grid], positions[grid]));
            playingNow[grid] = !playingNow[grid];
            if (playingNow[grid]) {
                assertEquals(sounds[grid], sound(players.get(created)));
                assertTrue(playing(players.get(created)));
                started[grid] = created;
            } else {
                assertEquals(created, players.size());
                assertTrue(released(players.get(started[grid])));
            }
            assertEquals("tap " + i, saveShown[i] ? View.VISIBLE : View.GONE, home.findViewById(R.id.image_save).getVisibility());
        }
        assertFalse(players.get(1).isPlaying());
        assertEquals(View.GONE, bonfire.findViewById(R.id.text_view_played).getVisibility());

        tap(bonfire);
        assertEquals(View.GONE, bonfire.findViewById(R.id.text_view_title_music).getVisibility());
        assertEquals(View.VISIBLE, bonfire.findViewById(R.id.text_view_played).getVisibility());
        tap(home.findViewById(R.id.navigation_home));
        for (MediaPlayer player : players) {
            assertTrue(released(player));
        }
    }

    @Test
    public void savingStoresTheTitleAndSoundsInStartOrderThenReopensHome() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = screen.get();
        tap(home.findViewById(R.id.navigation_music));
        tap(tile(R.id.recycler_view_rain, 0));
        tap(tile(R.id.recycler_view_nature, 0));
        // Leaving the screen stops every sound, so none of them is saved.
        screen.pause().stop().restart().start().resume();
        assertEquals(View.GONE, home.findViewById(R.id.image_save).getVisibility());
        tap(tile(R.id.recycler_view_nature, 0));
        tap(tile(R.id.recycler_view_animal, 0));
        tap(saveDialog("Morning walk").getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(context.getString(R.string.sounds_success_save), ShadowToast.getTextOfLatestToast());
        waitFor(() -> saved().size() == 1);
        assertEquals("Morning walk", saved().get(0).getPlaylistName());
        assertEquals(context.getString(R.string.sounds_nature_beach) + "," + context.getString(R.string.sounds_animal_chicken),
                saved().get(0).getSoundList());
        assertOpened(home, HomeActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aBlankTitleOrCancelStoresNothing() {
        soundsTab();
        tap(tile(R.id.recycler_view_rain, 0));
        tap(tile(R.id.recycler_view_rain, 1));
        tap(saveDialog("").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(context.getString(R.string.sounds_cannot_blank), ShadowToast.getTextOfLatestToast());

        AlertDialog dialog = saveDialog("Kept out");
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertTrue(saved().isEmpty());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_save).getVisibility());
    }
}
