/*
 * Shows four grids of sound tiles (animals, nature, rain, atmosphere), and a tap on a tile starts
 * or stops a looping MediaPlayer for that tile. Each grid keeps its own parallel arrays of players
 * and playing flags, indexed by tile position. The titles of all sounds now playing go into one
 * shared list. When two or more play, a save icon appears; tapping it asks for a name and stores
 * the comma-joined titles through SoundViewModel, then returns to HomeActivity. onStop stops and
 * releases every player and resets that shared state.
 */
package org.renrerix.santai.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.renrerix.santai.R;
import org.renrerix.santai.controller.SoundAdapter;
import org.renrerix.santai.model.Sound;
import org.renrerix.santai.model.database.SoundEntity;
import org.renrerix.santai.model.database.SoundViewModel;
import org.renrerix.santai.util.Utils;
import org.renrerix.santai.view.HomeActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class SoundFragment extends Fragment implements View.OnClickListener {

    /**
     * One slot per tile, indexed by the tile's position in its list, so the lengths (5, 8, 6, 3)
     * must match the lists built in onViewCreated. A slot stays null until its tile is first
     * tapped, and after a stop it still holds the released player.
     */
    private MediaPlayer [] mMediaPlayersAnimals = {null, null, null, null, null};
    private MediaPlayer [] mMediaPlayerNatures = {null, null, null, null, null, null, null, null};
    private MediaPlayer [] mMediaPlayerRains = {null, null, null, null, null, null};
    private MediaPlayer [] mMediaPlayerAtmospheres = {null, null, null};
    /**
     * A flag is true only while the matching slot holds a started, unreleased player. The toggle
     * code and stopSound both read it to decide whether to stop or start.
     */
    private boolean [] isPlayingAnimals = {false, false, false, false, false};
    private boolean [] isPlayingNatures = {false, false, false, false, false, false, false, false};
    private boolean [] isPlayingRains = {false, false, false, false, false, false};
    private boolean [] isPlayingAtmospheres = {false, false, false};
    /**
     * Save icon. It is shown only while at least two sounds play, and its click is handled by
     * onClick.
     */
    private ImageView imageViewSave;
    /**
     * Shared by all four grids, in the order the sounds were started. onClick joins it to build
     * the saved value.
     */
    private ArrayList<String> playingTitles = new ArrayList<>();
    /**
     * Obtained only when a save is confirmed, scoped to the hosting activity.
     */
    private SoundViewModel soundViewModel;

    public SoundFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs the Utils setup with the activity before the layout is inflated.
        setLayoutMode();
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sound, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The icon must be found before onClickListener registers this fragment on it, or that
        // call would act on null.
        imageViewSave = view.findViewById(R.id.image_save);
        onClickListener();

        // Settings for sound for animals
        RecyclerView recyclerViewAnimal = view.findViewById(R.id.recycler_view_animal);
        // Declared final so the anonymous listener below can read it. The add order fixes each
        // tile's position and therefore its slot in the animal arrays.
        final ArrayList<Sound> mListSoundAnimals = new ArrayList<>();
        mListSoundAnimals.add(new Sound(R.drawable.img_animal_chicken,
                getResources().getString(R.string.sounds_animal_chicken),
                R.raw.sound_animal_chicken));
        mListSoundAnimals.add(new Sound(R.drawable.img_animal_cicada,
                getResources().getString(R.string.sounds_animal_cricket),
                R.raw.sound_animal_cricket));
        mListSoundAnimals.add(new Sound(R.drawable.img_animal_dove,
                getResources().getString(R.string.sounds_animal_bird),
                R.raw.sound_animal_bird));
        mListSoundAnimals.add(new Sound(R.drawable.img_animal_frog,
                getResources().getString(R.string.sounds_animal_frog),
                R.raw.sound_animal_frog));
        mListSoundAnimals.add(new Sound(R.drawable.img_animal_zoology,
                getResources().getString(R.string.sounds_animal_insect),
                R.raw.sound_animal_insect));
        SoundAdapter adapterAnimal = new SoundAdapter(getActivity(), mListSoundAnimals,
                new SoundAdapter.GridOnItemClickListener() {
            @Override
            public void onClickListener(Sound sound, int position) {
                // The flag, not the player slot, picks the branch, because a stopped slot still
                // holds a released player.
                if (!isPlayingAnimals[position]) {
                    // A new player is made on every start, because a released MediaPlayer cannot
                    // be started again.
                    mMediaPlayersAnimals[position] = MediaPlayer.create(getContext(), sound.getMusic());
                    mMediaPlayersAnimals[position].start(); // no need to call prepare(); create() does that for you
                    // Looping is set after start and still applies, so the sound repeats until
                    // this tile is tapped again or onStop runs.
                    mMediaPlayersAnimals[position].setLooping(true);
                    isPlayingAnimals[position] = true;
                    // The title is added for every start, so the list holds one entry per playing
                    // sound.
                    playingTitles.add(mListSoundAnimals.get(position).getTitleMusic());
                } else {
                    // Stop then release frees the player's native resources. The next tap builds a
                    // new one through the start branch.
                    mMediaPlayersAnimals[position].stop();
                    mMediaPlayersAnimals[position].release();
                    isPlayingAnimals[position] = false;
                    // remove(Object) drops the first equal entry, so the list shrinks by one for
                    // each stop.
                    playingTitles.remove(mListSoundAnimals.get(position).getTitleMusic());
                }
                // Recomputed after each toggle. For example, the first tap gives size 1 and the
                // icon stays hidden, a second tap gives 2 and it shows, and stopping either one
                // returns to 1 and hides it.
                if (playingTitles.size() >= 2) {
                    imageViewSave.setVisibility(View.VISIBLE);
                } else {
                    imageViewSave.setVisibility(View.GONE);
                }
            }
        });
        // Three columns, so the five animal tiles lay out as a row of 3 and then a row of 2.
        GridLayoutManager managerAnimal = new GridLayoutManager(getActivity(), 3);
        recyclerViewAnimal.setAdapter(adapterAnimal);
        recyclerViewAnimal.setLayoutManager(managerAnimal);

        // Settings for sound for natures
        RecyclerView recyclerViewNature = view.findViewById(R.id.recycler_view_nature);
        // The add order sets positions 0 to 7, which index the nature arrays.
        final ArrayList<Sound> mListSoundNature = new ArrayList<>();
        mListSoundNature.add(new Sound(R.drawable.img_nature_beach,
                getResources().getString(R.string.sounds_nature_beach),
                R.raw.sound_nature_beach));
        mListSoundNature.add(new Sound(R.drawable.img_nature_bonfire,
                getResources().getString(R.string.sounds_nature_bonfire),
                R.raw.sound_nature_fire));
        mListSoundNature.add(new Sound(R.drawable.img_nature_cave,
                getResources().getString(R.string.sounds_nature_cave),
                R.raw.sound_nature_cave));
        mListSoundNature.add(new Sound(R.drawable.img_nature_forest,
                getResources().getString(R.string.sounds_nature_forest),
                R.raw.sound_nature_forest));
        mListSoundNature.add(new Sound(R.drawable.img_nature_lake,
                getResources().getString(R.string.sounds_nature_lake),
                R.raw.sound_nature_lake));
        mListSoundNature.add(new Sound(R.drawable.img_nature_river,
                getResources().getString(R.string.sounds_nature_river),
                R.raw.sound_nature_river));
        mListSoundNature.add(new Sound(R.drawable.img_nature_morning,
                getResources().getString(R.string.sounds_nature_morning),
                R.raw.sound_nature_morning));
        mListSoundNature.add(new Sound(R.drawable.img_nature_night,
                getResources().getString(R.string.sounds_nature_night),
                R.raw.sound_nature_night));
        // Same toggle as the animal grid, but on the nature arrays, with titles also going into
        // the shared list.
        SoundAdapter adapterNature = new SoundAdapter(getActivity(), mListSoundNature,
                new SoundAdapter.GridOnItemClickListener() {
            @Override
            public void onClickListener(Sound sound, int position) {
                if (!isPlayingNatures[position]) {
                    mMediaPlayerNatures[position] = MediaPlayer.create(getActivity(), sound.getMusic());
                    mMediaPlayerNatures[position].start(); // no need to call prepare(); create() does that for you
                    mMediaPlayerNatures[position].setLooping(true);
                    isPlayingNatures[position] = true;
                    playingTitles.add(mListSoundNature.get(position).getTitleMusic());
                } else {
                    mMediaPlayerNatures[position].stop();
                    mMediaPlayerNatures[position].release();
                    isPlayingNatures[position] = false;
                    playingTitles.remove(mListSoundNature.get(position).getTitleMusic());
                }
                if (playingTitles.size() >= 2) {
                    imageViewSave.setVisibility(View.VISIBLE);
                } else {
                    imageViewSave.setVisibility(View.GONE);
                }
            }
        });
        GridLayoutManager managerNature = new GridLayoutManager(getActivity(), 3);
        recyclerViewNature.setAdapter(adapterNature);
        recyclerViewNature.setLayoutManager(managerNature);

        // Settings for sound for rains
        RecyclerView recyclerViewRain = view.findViewById(R.id.recycler_view_rain);
        // The add order sets positions 0 to 5, which index the rain arrays.
        final ArrayList<Sound> listRain = new ArrayList<>();
        listRain.add(new Sound(R.drawable.img_rain_drizzle,
                getResources().getString(R.string.sounds_rain_drizzle),
                R.raw.sound_rain_drizzle));
        listRain.add(new Sound(R.drawable.img_rain_rain,
                getResources().getString(R.string.sounds_rain_rain),
                R.raw.sound_rain_thunder));
        listRain.add(new Sound(R.drawable.img_rain_roof,
                getResources().getString(R.string.sounds_rain_roof),
                R.raw.sound_rain_roof));
        listRain.add(new Sound(R.drawable.img_rain_thunder,
                getResources().getString(R.string.sounds_rain_thunder),
                R.raw.sound_rain_only_thunder));
        listRain.add(new Sound(R.drawable.img_rain_umbrella,
                getResources().getString(R.string.sounds_rain_umbrella),
                R.raw.sound_rain_umbrella));
        listRain.add(new Sound(R.drawable.img_rain_window,
                getResources().getString(R.string.sounds_rain_window),
                R.raw.sound_rain_window));
        // Same toggle as the animal grid, but on the rain arrays.
        SoundAdapter adapterRain = new SoundAdapter(getActivity(), listRain,
                new SoundAdapter.GridOnItemClickListener() {
            @Override
            public void onClickListener(Sound sound, int position) {
                if (!isPlayingRains[position]) {
                    mMediaPlayerRains[position] = MediaPlayer.create(getActivity(), sound.getMusic());
                    mMediaPlayerRains[position].start(); // no need to call prepare(); create() does that for you
                    mMediaPlayerRains[position].setLooping(true);
                    isPlayingRains[position] = true;
                    playingTitles.add(listRain.get(position).getTitleMusic());
                } else {
                    mMediaPlayerRains[position].stop();
                    mMediaPlayerRains[position].release();
                    isPlayingRains[position] = false;
                    playingTitles.remove(listRain.get(position).getTitleMusic());
                }
                if (playingTitles.size() >= 2) {
                    imageViewSave.setVisibility(View.VISIBLE);
                } else {
                    imageViewSave.setVisibility(View.GONE);
                }
            }
        });
        GridLayoutManager managerRain = new GridLayoutManager(getActivity(), 3);
        recyclerViewRain.setAdapter(adapterRain);
        recyclerViewRain.setLayoutManager(managerRain);

        // Settings for sound for atmospheres
        RecyclerView recyclerViewAtmosphere = view.findViewById(R.id.recycler_view_atmosphere);
        // The three atmosphere tiles share one image and differ only in title and sound.
        final ArrayList<Sound> listAtmosphere = new ArrayList<>();
        listAtmosphere.add(new Sound(R.drawable.img_atmosphere,
                getResources().getString(R.string.sounds_atmosphere_one),
                R.raw.sound_atmosphere_first));
        listAtmosphere.add(new Sound(R.drawable.img_atmosphere,
                getResources().getString(R.string.sounds_atmosphere_two),
                R.raw.sound_atmosphere_second));
        listAtmosphere.add(new Sound(R.drawable.img_atmosphere,
                getResources().getString(R.string.sounds_atmosphere_three),
                R.raw.sound_atmosphere_third));
        // Same toggle as the animal grid, but on the atmosphere arrays.
        SoundAdapter adapterAtmosphere = new SoundAdapter(getActivity(), listAtmosphere,
                new SoundAdapter.GridOnItemClickListener() {
            @Override
            public void onClickListener(Sound sound, int position) {
                if (!isPlayingAtmospheres[position]) {
                    mMediaPlayerAtmospheres[position] = MediaPlayer.create(getActivity(), sound.getMusic());
                    mMediaPlayerAtmospheres[position].start(); // no need to call prepare(); create() does that for you
                    mMediaPlayerAtmospheres[position].setLooping(true);
                    isPlayingAtmospheres[position] = true;
                    playingTitles.add(listAtmosphere.get(position).getTitleMusic());
                } else {
                    mMediaPlayerAtmospheres[position].stop();
                    mMediaPlayerAtmospheres[position].release();
                    isPlayingAtmospheres[position] = false;
                    playingTitles.remove(listAtmosphere.get(position).getTitleMusic());
                }
                if (playingTitles.size() >= 2) {
                    imageViewSave.setVisibility(View.VISIBLE);
                } else {
                    imageViewSave.setVisibility(View.GONE);
                }
            }
        });
        GridLayoutManager managerAtmosphere = new GridLayoutManager(getActivity(), 3);
        recyclerViewAtmosphere.setAdapter(adapterAtmosphere);
        recyclerViewAtmosphere.setLayoutManager(managerAtmosphere);
    }

    /**
     * Builds a Utils on the hosting activity and calls setModeApp and then getSessionUser.
     * onCreateView calls it before inflating.
     */
    private void setLayoutMode() {
        Utils utils = new Utils(getActivity());
        utils.setModeApp();
        utils.getSessionUser();
    }

    @Override
    public void onClick(View view) {
        // Matched by reference, because this fragment is registered as the click listener only on
        // the save icon.
        if (view == imageViewSave) {
            StringBuilder stringBuilder = new StringBuilder();
            // Joins with commas and none after the last entry. For example, titles A, B and C give
            // "A,B,C", and a single title A gives "A".
            for (int i = 0; i < playingTitles.size(); i++) {
                if (i != playingTitles.size()-1) {
                    stringBuilder.append(playingTitles.get(i) + ",");
                } else {
                    stringBuilder.append(playingTitles.get(i));
                }
            }
            // The dialog builder needs the hosting activity, which is null once the fragment is
            // detached.
            if (getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Inflated with a null parent because the dialog supplies its own container when
                // setView attaches it.
                View view1 = getLayoutInflater().inflate(R.layout.item_dialog_save, null);
                EditText editTextTitle = view1.findViewById(R.id.edit_text_title);
                builder.setTitle(getString(R.string.sounds_save_title));
                builder.setPositiveButton(getString(R.string.sounds_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Checked again because the button is pressed later, when the fragment may
                        // already be detached.
                        if (getActivity() != null) {
                            // An empty name is refused with a toast. The dialog still closes, as
                            // AlertDialog buttons dismiss it by default, so the user must tap the
                            // save icon again.
                            if (!editTextTitle.getText().toString().equals("")) {
                                // Scoped to the activity, so fragments of the same activity share
                                // one SoundViewModel instance.
                                soundViewModel = new ViewModelProvider(getActivity()).get(SoundViewModel.class);
                                // The entity gets the typed name first and the comma-joined titles
                                // second.
                                soundViewModel.insert(new SoundEntity(editTextTitle.getText().toString(),
                                        stringBuilder.toString()));
                                Toast.makeText(getActivity(), getString(R.string.sounds_success_save),
                                        Toast.LENGTH_SHORT).show();
                                // Opens HomeActivity and finishes this activity, so the fragment
                                // stops and onStop releases all players.
                                Intent intent = new Intent(getActivity(), HomeActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                Toast.makeText(getActivity(),
                                        getString(R.string.sounds_cannot_blank),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // An empty listener is enough, because the default dismiss closes the dialog
                // without saving.
                builder.setNegativeButton(getString(R.string.sounds_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {}
                });
                // The view with the name field must be set before create, or the dialog shows no
                // input.
                builder.setView(view1);
                builder.create().show();
            }
        }
    }

    /**
     * Routes the save icon's clicks to onClick.
     */
    private void onClickListener() {
        imageViewSave.setOnClickListener(this);
    }

    /**
     * Stops every player when the fragment is no longer visible and clears its flag, so the next
     * tap on that tile starts a new player. No sound plays then, so the list of playing titles
     * empties and the save icon hides.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopSound(mMediaPlayersAnimals, isPlayingAnimals);
        stopSound(mMediaPlayerNatures, isPlayingNatures);
        stopSound(mMediaPlayerRains, isPlayingRains);
        stopSound(mMediaPlayerAtmospheres, isPlayingAtmospheres);
        playingTitles.clear();
        imageViewSave.setVisibility(View.GONE);
    }

    /**
     * Walks both arrays by the same index, so they must have the same length, as each field pair
     * does.
     */
    private void stopSound(MediaPlayer[] mediaPlayers, boolean[] isPlaying) {
        for (int i = 0; i < mediaPlayers.length; i++) {
            // Only tiles that play hold a player that is not yet released.
            if (isPlaying[i]) {
                mediaPlayers[i].stop();
                mediaPlayers[i].release();
                isPlaying[i] = false;
            }
        }
    }
}
