package org.renrerix.santai.model.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SoundDao {

    @Insert
    void insert(SoundEntity soundEntity);

    @Delete
    void delete(SoundEntity soundEntity);

    // Both reads keep the same order, so a row's position means the same mix in either list.
    @Query("SELECT * FROM playlist ORDER BY id")
    LiveData<List<SoundEntity>> getAllSounds();

    @Query("SELECT * FROM playlist ORDER BY id")
    List<SoundEntity> getSounds();
}
