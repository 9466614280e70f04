package org.renrerix.santai;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.renrerix.santai.model.session.Session;
import org.renrerix.santai.view.HomeActivity;
import org.renrerix.santai.view.MainActivity;
import org.renrerix.santai.view.StartedActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashAndIntroTest extends AppTestBase {

    @Test
    public void splashOpensTheSlidesAfterOneSecondAndFinishes() {
        MainActivity splash = launch(MainActivity.class, null);
        assertTrue(isLightTheme(splash));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpened(splash, StartedActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashTakesTheDarkThemeOnceDarkModeWasChosen() {
        new Session(context).setDarkMode(true);
        assertFalse(isLightTheme(launch(MainActivity.class, null)));
    }

    @Test
    public void slidesWalkToTheLastPageAndBackThenStartOpensHome() {
        StartedActivity started = launch(StartedActivity.class, null);
        ViewPager pager = started.findViewById(R.id.view_pager);
        LinearLayout dots = started.findViewById(R.id.linear_layout_dots);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        int purple = started.getResources().getColor(R.color.colorDarkPurple);
        assertEquals(purple, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals("Dengarkan Musik", ((TextView) pager.getChildAt(0).findViewById(R.id.text_header)).getText().toString());

        tap(started.findViewById(R.id.button_next));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(purple, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        assertEquals(started.getResources().getColor(R.color.colorLightGray), ((TextView) dots.getChildAt(0)).getCurrentTextColor());

        tap(started.findViewById(R.id.button_next));
        tap(started.findViewById(R.id.button_next));
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, started.findViewById(R.id.button_next).getVisibility());
        assertEquals(View.GONE, started.findViewById(R.id.button_skip).getVisibility());
        assertEquals(View.GONE, dots.getVisibility());
        assertEquals(View.VISIBLE, started.findViewById(R.id.button_start).getVisibility());

        tap(started.findViewById(R.id.button_previous));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, started.findViewById(R.id.button_next).getVisibility());
        assertEquals(View.GONE, started.findViewById(R.id.button_start).getVisibility());

        tap(started.findViewById(R.id.button_next));
        tap(started.findViewById(R.id.button_start));
        assertOpened(started, HomeActivity.class);
        assertTrue(started.isFinishing());
    }

    @Test
    public void slidesShowOnlyOnTheFirstRunAndSkipOpensHome() {
        StartedActivity first = launch(StartedActivity.class, null);
        assertFalse(first.isFinishing());
        tap(first.findViewById(R.id.button_skip));
        assertOpened(first, HomeActivity.class);
        assertTrue(first.isFinishing());

        StartedActivity later = launch(StartedActivity.class, null);
        assertOpened(later, HomeActivity.class);
        assertTrue(later.isFinishing());
    }
}
