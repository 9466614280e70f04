/*
 * Lists saved playlists from SoundEntity records and lets each row start or stop playback of every
 * sound its playlist names. setmListSound supplies the rows and swaps between the empty-state
 * views and the list. onBindViewHolder reads each playlist's comma-separated sound names and maps
 * each name to a raw resource through soundLibrary. Players live in mediaPlayers and the toggle
 * state in isPlaying, both keyed by adapter position. Deleting goes through a confirmation dialog,
 * removes the record through SoundViewModel and restarts HomeActivity, so mContext has to be a
 * HomeActivity.
 */
package org.renrerix.santai.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.renrerix.santai.R;
import org.renrerix.santai.model.database.SoundEntity;
import org.renrerix.santai.model.database.SoundViewModel;
import org.renrerix.santai.view.HomeActivity;

/**
 * Shows saved playlists and plays each playlist's sounds together, looping, on that row's own
 * players.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    /**
     * Must be a HomeActivity, because onBindViewHolder casts it to build the ViewModelProvider and
     * to finish the activity after a delete.
     */
    private Context mContext;
    /**
     * Starts as an empty list, so getItemCount returns 0 until setmListSound is first called.
     */
    private List<SoundEntity> mListSound = new ArrayList<>();
    /**
     * One flag for each row, by position: true, the default, means the next play tap on that row
     * starts its sounds, and false means it stops them.
     */
    private SparseBooleanArray isPlaying = new SparseBooleanArray();
    /**
     * Each row's players, by position, one slot per sound of its playlist.
     */
    private SparseArray<MediaPlayer[]> mediaPlayers = new SparseArray<>();
    /**
     * This view, mEmptyViewText and mRecyclerViewPlaylist are switched by setmListSound. The two
     * empty-state views are visible only when there are no playlists, and the list only when there
     * is at least one.
     */
    private View mEmptyView;
    private View mEmptyViewText;
    private View mRecyclerViewPlaylist;
    private PlaylistAdapter.OnClickListener onClickListener;

    public PlaylistAdapter(Context mContext, View emptyView, View emptyViewText, View recyclerViewPlaylist) {
        this.mContext = mContext;
        this.mEmptyView = emptyView;
        this.mEmptyViewText = emptyViewText;
        this.mRecyclerViewPlaylist = recyclerViewPlaylist;
        this.notifyDataSetChanged();
    }

    public PlaylistAdapter(Context mContext, View emptyView, View emptyViewText, View recyclerViewPlaylist, OnClickListener listener) {
        this.mContext = mContext;
        this.mEmptyView = emptyView;
        this.mEmptyViewText = emptyViewText;
        this.mRecyclerViewPlaylist = recyclerViewPlaylist;
        this.onClickListener = listener;
    }

    /**
     * Replaces the row list by reference and switches visibility. A null or empty list shows the
     * empty-state views and hides the list; any other list does the reverse. It changes only the
     * row list and the views' visibility.
     */
    public void setmListSound(List<SoundEntity> mListSound) {
        this.mListSound = mListSound;
        if (mListSound == null || mListSound.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyViewText.setVisibility(View.VISIBLE);
            mRecyclerViewPlaylist.setVisibility(View.GONE);
        }else {
            mEmptyView.setVisibility(View.GONE);
            mEmptyViewText.setVisibility(View.GONE);
            mRecyclerViewPlaylist.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_playlist_list, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PlaylistViewHolder holder, int position) {
        final SoundEntity soundEntity = mListSound.get(position);

        // A ViewModelProvider scoped to the HomeActivity returns the same SoundViewModel on every
        // bind. As a result, getSounds and delete work on the activity's shared data.
        SoundViewModel soundViewModel = new ViewModelProvider((HomeActivity)mContext).get(SoundViewModel.class);
        List<SoundEntity> soundEntities = soundViewModel.getSounds();
        // Sound names come from the ViewModel's list at this same position and are split on bare
        // commas without trimming. For example, "A,B,C" gives three names, but "A, B" gives "A"
        // and " B", and that leading space stops the second from matching in soundLibrary.
        final String[] sound = soundEntities.get(position).getSoundList().split(",");
        // Player slots are created once per position, on first bind, and kept afterwards. A row
        // that scrolls away and is bound again therefore finds the players it started and can
        // still stop them.
        if (mediaPlayers.get(position) == null) {
            mediaPlayers.put(position, new MediaPlayer[sound.length]);
        }
        final MediaPlayer[] mediaPlayer = mediaPlayers.get(position);

        holder.textViewPlaylist.setText(soundEntity.getPlaylistName());

        holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Proses mengahapus data dari room
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getString(R.string.sounds_delete_title));
                // Confirming deletes the record, launches HomeActivity and finishes the current
                // one, then stops and releases any of this row's players that exist. Empty slots,
                // left by a stop or by a name that matched no sound, are skipped.
                builder.setPositiveButton(mContext.getString(R.string.sounds_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Mengahapus data dari database
                        soundViewModel.delete(soundEntity);
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        mContext.startActivity(intent);
                        ((HomeActivity)mContext).finish();

                        // Stop MediaPlayer
                        for (int i1 = 0; i1 < sound.length; i1++) {
                            if (mediaPlayer[i1] != null) {
                                mediaPlayer[i1].stop();
                                mediaPlayer[i1].release();
                            }
                        }
                    }
                });
                builder.setNegativeButton(mContext.getString(R.string.sounds_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel dialog dan dialog akan tertutup
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // Toggles the row. isPlaying returns true for a position it has never stored, so the first
        // tap fills the slots with new looping players, shows the stop icon and stores false. The
        // next tap stops, releases and clears every filled slot, shows the play icon and stores
        // true. For example, the first tap on row 2 reads isPlaying.get(2, true) as true and
        // starts playback; the second reads false and stops it.
        holder.imageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // MediaPlayer start dan stop
                if (isPlaying.get(position, true)) {
                    for (int i1 = 0; i1 < sound.length; i1++) {
                        // Each start creates new players in the slots that the last stop emptied.
                        // A name that matches no sound, such as one saved in another language, is
                        // skipped and leaves its slot empty.
                        if (soundLibrary(sound[i1]) != 0) {
                            mediaPlayer[i1] = MediaPlayer.create(mContext, soundLibrary(sound[i1]));
                            mediaPlayer[i1].start();
                            // Setting looping on the already started player keeps its sound
                            // repeating until the next tap stops it.
                            mediaPlayer[i1].setLooping(true);
                        }
                    }
                    holder.imageViewPlay.setImageResource(R.drawable.ic_stop);
                    isPlaying.put(position, false);
                } else {
                    holder.imageViewPlay.setImageResource(R.drawable.ic_play);
                    for (int i1 = 0; i1 < sound.length; i1++) {
                        if (mediaPlayer[i1] != null) {
                            mediaPlayer[i1].stop();
                            mediaPlayer[i1].release();
                            // Clearing the slot after release keeps the delete handler from
                            // calling stop or release on a player that is already released.
                            mediaPlayer[i1] = null;
                        }
                    }
                    isPlaying.put(position, true);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts mListSound, while sound names are read from the ViewModel's list. Positions line
        // up only while both lists share the same order and length.
        return mListSound.size();
    }

    /**
     * Maps a displayed sound name to its raw audio resource by comparing it with each localized
     * string resource, and returns 0 when nothing matches; the play handler treats 0 as "skip this
     * slot". The checks run as separate if/else-if pairs, so every pair is tested and a later
     * match overwrites an earlier one. Names and files do not always share a word: the rain string
     * plays sound_rain_thunder, the thunder string plays sound_rain_only_thunder, and bonfire
     * plays sound_nature_fire.
     */
    private int soundLibrary(String soundName){
        int selectedSound = 0;
        if(soundName.equals(mContext.getResources().getString(R.string.sounds_animal_chicken))){
            selectedSound = R.raw.sound_animal_chicken;
        } else if (soundName.equals(mContext.getResources().getString(R.string.sounds_animal_cricket))){
            selectedSound = R.raw.sound_animal_cricket;
        }  if (soundName.equals(mContext.getResources().getString(R.string.sounds_animal_bird))){
            selectedSound = R.raw.sound_animal_bird;
        } else if (soundName.equals(mContext.getResources().getString(R.string.sounds_animal_frog))){
            selectedSound = R.raw.sound_animal_frog;
        }  if (soundName.equals(mContext.getResources().getString(R.string.sounds_animal_insect))){
            selectedSound = R.raw.sound_animal_insect;
        } else if (soundName.equals(mContext.getResources().getString(R.string.sounds_nature_beach))){
            selectedSound = R.raw.sound_nature_beach;
        }  if (soundName.equals(mContext.getResources().getString(R.string.sounds_nature_bonfire))){
            selectedSound = R.raw.sound_nature_fire;
        } else if (soundName.equals(mContext.getResources().getString(R.string.sounds_nature_cave))){
            selectedSound = R.raw.sound_nature_cave;
        }  if (soundName.equals(mContext.getResources().getString(R.string.sounds_nature_forest))){
            selectedSound = R.raw.sound_nature_forest;
        } else if (soundName.equals(mContext.getResources().getString(R.string.sounds_nature_lake))){
            selectedSound = R.raw.sound_nature_lake;
        }  if (soundName.equals(mContext.getResources().getString(R.string.sounds_nature_river))){
            selectedSound = R.raw.sound_nature_river;
        } else if (soundName.equals(mContext.getResources().getString(R.string.sounds_nature_morning))){
            selectedSound = R.raw.sound_nature_morning;
        }  if (soundName.equals(mContext.getResources().getString(R.string.sounds_nature_night))){
            selectedSound = R.raw.sound_nature_night;
        } else if (soundName.equals(mContext.getResources().getString(R.string.sounds_rain_drizzle))){
            selectedSound = R.raw.sound_rain_drizzle;
        }  if (soundName.equals(mContext.getResources().getString(R.string.sounds_rain_rain))){
            selectedSound = R.raw.sound_rain_thunder;
        } else if (soundName.equals(mContext.getResources().getString(R.string.sounds_rain_roof))){
            selectedSound = R.raw.sound_rain_roof;
        }  if (soundName.equals(mContext.getResources().getString(R.string.sounds_rain_thunder))){
            selectedSound = R.raw.sound_rain_only_thunder;
        } else if (soundName.equals(mContext.getResources().getString(R.string.sounds_rain_umbrella))){
            selectedSound = R.raw.sound_rain_umbrella;
        }  if (soundName.equals(mContext.getResources().getString(R.string.sounds_rain_window))){
            selectedSound = R.raw.sound_rain_window;
        } else if (soundName.equals(mContext.getResources().getString(R.string.sounds_atmosphere_one))){
            selectedSound = R.raw.sound_atmosphere_first;
        }  if (soundName.equals(mContext.getResources().getString(R.string.sounds_atmosphere_two))){
            selectedSound = R.raw.sound_atmosphere_second;
        } else if (soundName.equals(mContext.getResources().getString(R.string.sounds_atmosphere_three))){
            selectedSound = R.raw.sound_atmosphere_third;
        }
        return selectedSound;
    }

    /**
     * Holds the playlist name label and the play and delete buttons. Their listeners are attached
     * on each bind rather than here, so each listener captures that bind's position and players.
     */
    class PlaylistViewHolder extends RecyclerView.ViewHolder {

        final TextView textViewPlaylist;
        final ImageView imageViewPlay;
        final ImageView imageViewDelete;

        PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewPlaylist = itemView.findViewById(R.id.text_view_playlist);
            imageViewPlay = itemView.findViewById(R.id.image_play);
            imageViewDelete = itemView.findViewById(R.id.image_delete);
        }

    }

    /**
     * Callback type accepted by the second constructor and kept in onClickListener.
     */
    public interface OnClickListener {
        void onItemClick(int position);
    }

}
