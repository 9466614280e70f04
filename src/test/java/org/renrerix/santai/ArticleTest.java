/*
 * Checks the articles tab end to end under Robolectric. It loads the sheet from a local script
 * server into the list and opens an article's detail through the parcelled extra and back. It also
 * checks that leaving the tab ends the pending request and that a dead server shows the error
 * toast. Each test points the app at a server through the santai.article.url system property,
 * either through startArticleScript or directly. Volley answers on its own threads, so the tests
 * poll the main looper with waitFor instead of asserting at once.
 */
package org.renrerix.santai;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.renrerix.santai.model.Article;
import org.renrerix.santai.view.DetailArticleActivity;
import org.renrerix.santai.view.HomeActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleTest extends AppTestBase {

    /**
     * Reads the text of a TextView found under parent; a ClassCastException follows if the id
     * names another view type.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theArticlesTabListsTheSheetAndARowOpensItsDetail() throws Exception {
        startArticleScript();
        HomeActivity home = launch(HomeActivity.class, new Intent().putExtra("article", "article"));
        RecyclerView list = home.findViewById(R.id.recycler_view_article);
        // Three rows means the sheet response has been parsed and bound; asserting earlier would
        // race Volley's threads.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.GONE, home.findViewById(R.id.progress_bar).getVisibility());
        View row = list.getChildAt(1);
        assertEquals("A five-minute breathing break", text(row, R.id.text_view_title_article));
        assertEquals("3 min read", text(row, R.id.text_view_time_article));
        // The row image loads asynchronously, so the test waits until a drawable is set.
        waitFor(() -> ((ImageView) row.findViewById(R.id.image_article)).getDrawable() != null);

        tap(row);
        Intent intent = assertOpened(home, DetailArticleActivity.class);
        // The tapped row's Article arrives as the DataArtikel extra, with the image field holding
        // the server's absolute address.
        Article article = intent.getParcelableExtra("DataArtikel");
        assertEquals(articleScript.base() + "/article.png", article.getArticleImage());
        DetailArticleActivity detail = launch(DetailArticleActivity.class, intent);
        View page = detail.getWindow().getDecorView();
        assertEquals("A five-minute breathing break", text(page, R.id.text_title_article));
        assertEquals("3 min read", text(page, R.id.text_time_article));
        assertEquals("Slow breaths, counted to four, calm the body between tasks.", text(page, R.id.text_desc_article));
        assertEquals("Santai Journal", text(page, R.id.text_source_article));
        waitFor(() -> ((ImageView) detail.findViewById(R.id.image_detail_article)).getDrawable() != null);

        tap(detail.findViewById(R.id.image_back));
        // Back asks for HomeActivity with the article extra again, so the articles tab is
        // reselected, and it finishes the detail screen.
        assertEquals("article", assertOpened(detail, HomeActivity.class).getStringExtra("article"));
        assertTrue(detail.isFinishing());
    }

    /**
     * Counts live Volley dispatcher threads, which tells when a request queue has shut down.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void leavingTheTabEndsItsRequestAndItsFailureIsNotShown() throws Exception {
        // Taken before launching, so dispatcher threads left from earlier work are not counted as
        // this tab's.
        long before = dispatchers();
        // The socket is never accepted or answered, so the request stays pending while the test
        // switches to the home tab.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("santai.article.url", "http://127.0.0.1:" + silent.getLocalPort() + "/exec?id=test&sheet=article");
            HomeActivity home = launch(HomeActivity.class, new Intent().putExtra("article", "article"));
            tap(home.findViewById(R.id.navigation_home));
        }
        // Closing the socket fails the request; the queue's threads end once it has.
        waitFor(() -> dispatchers() <= before);
        shadowOf(Looper.getMainLooper()).idle();
        // No toast means the failure caused by closing the socket reached no screen after the tab
        // was left.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestShowsTheArticleError() throws Exception {
        startArticleScript();
        // Stopping the server right after starting it leaves the URL pointing at a port that no
        // longer answers, so the request fails.
        articleScript.stop();
        launch(HomeActivity.class, new Intent().putExtra("article", "article"));
        // The toast comes from the failure callback, so the test polls for it.
        waitFor(() -> context.getString(R.string.article_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
