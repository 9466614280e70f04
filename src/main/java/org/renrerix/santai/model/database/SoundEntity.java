package org.renrerix.santai.model.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved mix: its title and the titles of its sounds joined by commas.
 */
@Entity(tableName = "playlist")
public class SoundEntity {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String playlistName;
    private String soundList;

    public SoundEntity(String playlistName, String soundList) {
        this.playlistName = playlistName;
        this.soundList = soundList;
    }

    // Room reads and sets the generated key through these two.
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public String getSoundList() {
        return soundList;
    }
}
