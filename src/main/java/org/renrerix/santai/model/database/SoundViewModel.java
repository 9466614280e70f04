package org.renrerix.santai.model.database;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Gives the screens the saved mixes. Writes run on Room's background executor.
 */
public class SoundViewModel extends AndroidViewModel {

    private SoundDatabase mSoundDatabase;
    private SoundDao mSoundDao;
    private LiveData<List<SoundEntity>> mAllSounds;

    public SoundViewModel(@NonNull Application application) {
        super(application);
        mSoundDatabase = SoundDatabase.getInstance(application);
        mSoundDao = mSoundDatabase.soundDao();
        mAllSounds = mSoundDao.getAllSounds();
    }

    public LiveData<List<SoundEntity>> getAllSounds() {
        return mAllSounds;
    }

    /**
     * The saved mixes as they are now, read on the calling thread, in the order of getAllSounds.
     */
    public List<SoundEntity> getSounds() {
        return mSoundDao.getSounds();
    }

    public void insert(final SoundEntity soundEntity) {
        mSoundDatabase.getQueryExecutor().execute(() -> mSoundDao.insert(soundEntity));
    }

    public void delete(final SoundEntity soundEntity) {
        mSoundDatabase.getQueryExecutor().execute(() -> mSoundDao.delete(soundEntity));
    }
}
