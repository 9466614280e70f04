/*
 * Checks HomeActivity's navigation. The bottom bar replaces the fragment in frame_container, the
 * settings and article extras choose the starting tab, and the recommendation list shows four
 * category cards. Tapping a card opens DetailActivity with that card. Tests that may show the
 * articles tab start the script server first, so the tab's request has a server to reach.
 */
package org.renrerix.santai;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.renrerix.santai.model.Recommendation;
import org.renrerix.santai.view.DetailActivity;
import org.renrerix.santai.view.HomeActivity;
import org.renrerix.santai.view.fragment.ArticleFragment;
import org.renrerix.santai.view.fragment.HomeFragment;
import org.renrerix.santai.view.fragment.SettingFragment;
import org.renrerix.santai.view.fragment.SoundFragment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    /**
     * The fragment now in the container, or null when none has been added.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Launches with one string extra. Both the key and the value matter, as the mismatched value
     * in extrasOpenTheSettingsOrArticlesTab shows.
     */
    private static HomeActivity home(String extra, String value) {
        return launch(HomeActivity.class, new Intent().putExtra(extra, value));
    }

    @Test
    public void tabsReplaceTheFragmentAndBackFinishes() throws Exception {
        startArticleScript();
        // A null intent carries no extras, so the home tab is chosen by default.
        HomeActivity home = launch(HomeActivity.class, null);
        BottomNavigationView nav = home.findViewById(R.id.nav_view);
        assertTrue(shown(home) instanceof HomeFragment);
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());

        // The loop ends on home, so it also checks that returning to the first tab replaces the
        // fragment again.
        int[] tabs = {R.id.navigation_music, R.id.navigation_article, R.id.navigation_setting, R.id.navigation_home};
        Class<?>[] fragments = {SoundFragment.class, ArticleFragment.class, SettingFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(nav.findViewById(tabs[i]));
            assertEquals(fragments[i], shown(home).getClass());
        }

        // Back on the home tab finishes the activity instead of popping fragments.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void extrasOpenTheSettingsOrArticlesTab() throws Exception {
        startArticleScript();
        HomeActivity settings = home("settings", "settings");
        assertTrue(shown(settings) instanceof SettingFragment);
        assertEquals(R.id.navigation_setting, ((BottomNavigationView) settings.findViewById(R.id.nav_view)).getSelectedItemId());

        HomeActivity articles = home("article", "article");
        assertTrue(shown(articles) instanceof ArticleFragment);
        assertEquals(R.id.navigation_article, ((BottomNavigationView) articles.findViewById(R.id.nav_view)).getSelectedItemId());

        // The right key with any other value adds no fragment at all.
        assertNull(shown(home("settings", "other")));
    }

    @Test
    @Config(qualifiers = "w800dp-h800dp")
    public void recommendationCardsOpenTheirDetailAndCloseHome() {
        HomeActivity home = launch(HomeActivity.class, null);
        RecyclerView cards = home.findViewById(R.id.recyleview_recommend);
        int[] titles = {R.string.category_sleep, R.string.category_relax, R.string.category_focus, R.string.category_meditation};
        int[] images = {R.drawable.img_card_moon, R.drawable.img_card_dusk, R.drawable.img_card_focus, R.drawable.img_card_meditation};
        assertEquals(4, cards.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(i);
            assertEquals(context.getString(titles[i]), ((TextView) card.itemView.findViewById(R.id.text_view_title_recommendation)).getText().toString());
            ImageView image = card.itemView.findViewById(R.id.image_recommendation);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }

        // Position 2 is the focus card, per the titles and images tables.
        tap(cards.findViewHolderForAdapterPosition(2).itemView);
        Recommendation focus = assertOpened(home, DetailActivity.class).getParcelableExtra("sound");
        assertEquals(context.getString(R.string.category_focus), focus.getmTitleRecommendation());
        assertEquals(R.drawable.img_card_focus, focus.getmImageRecommendation());
        // Opening a detail finishes home, which is why DetailActivity's back asks for HomeActivity
        // anew.
        assertTrue(home.isFinishing());
    }
}
