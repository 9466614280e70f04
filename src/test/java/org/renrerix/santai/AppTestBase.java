package org.renrerix.santai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.renrerix.santai.model.database.SoundDatabase;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.ArticleScriptServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test of the app shares: Robolectric's media player made to accept the raw sounds,
 * the players the app creates, waiting on the main looper, and a fresh database and night mode.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();
    protected final List<MediaPlayer> players = new ArrayList<>();
    protected ArticleScriptServer articleScript;

    @Before
    public void setUpDevice() {
        // Two hours, longer than the longest sleep timer, so no sound ends by itself in a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7200000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Starts the article script stand-in and points the app at it. */
    protected void startArticleScript() throws Exception {
        articleScript = new ArticleScriptServer(0);
        System.setProperty("santai.article.url", articleScript.base() + "/exec?id=test&sheet=article");
    }

    @After
    public void tearDownApp() throws Exception {
        if (articleScript != null) {
            articleScript.stop();
        }
        System.clearProperty("santai.article.url");
        // Statics outlive each test's Application: the Room singleton, the view model factory that
        // holds the first Application, and AppCompat's night mode with the screens it recreates.
        Field database = field(SoundDatabase.class, "sInstance");
        if (database.get(null) != null) {
            // Waits for a query still opening the database: closing it meanwhile deadlocks Room.
            ((SoundDatabase) database.get(null)).getOpenHelper().getWritableDatabase();
            ((SoundDatabase) database.get(null)).close();
            database.set(null, null);
        }
        field(ViewModelProvider.AndroidViewModelFactory.class, "sInstance").set(null, null);
        field(AppCompatDelegate.class, "sDefaultNightMode").set(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ((Collection<?>) field(AppCompatDelegate.class, "sActiveDelegates").get(null)).clear();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** Asserts that the activity asked for the given screen next and returns that intent. */
    protected static Intent assertOpened(Activity activity, Class<? extends Activity> next) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static boolean isLightTheme(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    protected static boolean playing(MediaPlayer player) {
        return player.isPlaying() && player.isLooping();
    }

    protected static boolean released(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.END;
    }

    protected static int sound(MediaPlayer player) {
        return shadowOf(player).getSourceResId();
    }
}
