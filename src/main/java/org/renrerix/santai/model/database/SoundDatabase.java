package org.renrerix.santai.model.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's one Room database, holding the saved mixes.
 */
@Database(entities = {SoundEntity.class}, version = 1, exportSchema = false)
public abstract class SoundDatabase extends RoomDatabase {

    private static SoundDatabase sInstance;

    public abstract SoundDao soundDao();

    public static synchronized SoundDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(context.getApplicationContext(), SoundDatabase.class, "santai.db")
                    // PlaylistAdapter reads the saved mixes on the main thread while binding a row.
                    .allowMainThreadQueries()
                    .build();
        }
        return sInstance;
    }
}
