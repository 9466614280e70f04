/*
 * Fetches a list of articles as JSON from a web script with Volley and shows them in a vertical
 * RecyclerView. onCreateView applies the app mode before inflating, and onViewCreated finds the
 * list and progress bar and sends one GET request. The response is parsed into Article objects
 * that are handed to ArticleAdapter in one go; a network error shows a toast instead.
 * onDestroyView works on the same queue the request was sent through.
 */
package org.renrerix.santai.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.renrerix.santai.R;
import org.renrerix.santai.controller.ArticleAdapter;
import org.renrerix.santai.model.Article;
import org.renrerix.santai.util.Utils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    /**
     * Created in getArticle and kept so onDestroyView can reach what is still pending; stays null
     * if no activity was attached when the request was built.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called before inflation so whatever Utils applies is in place when the layout is built.
        setLayoutMode();
        return inflater.inflate(R.layout.fragment_article, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        getArticle();
    }

    /*
     * Menginisiasi semua komponen
     */
    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view_article);
        mProgressBar = view.findViewById(R.id.progress_bar);
    }

    /*
     * Mengatur mode dan warna applikasi
     * */
    private void setLayoutMode() {
        Utils utils = new Utils(getActivity());
        utils.setModeApp();
        utils.getSessionUser();
    }

    /*
     * Menghubungkan ke API dan menampilkan data artikel
     * */
    private void getArticle() {
        // Filled only inside the response callback, which is why it is final for the anonymous
        // listener.
        final ArrayList<Article> mListArticle = new ArrayList<>();
        String url = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SHEET_ID&sheet=article";
        // The setting santai.article.url, where it is given, points the request at another script.
        url = System.getProperty("santai.article.url", url);
        // Mengakses datanya dari objek object
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // The progress bar is hidden before parsing, so it also disappears when the
                    // JSON turns out malformed.
                    mProgressBar.setVisibility(View.GONE);
                    // The body must hold an article array whose elements each carry all five keys;
                    // the first missing key throws JSONException, which drops the whole list
                    // because the adapter is set only after the loop.
                    JSONArray jsonArray = object.getJSONArray("article");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String imgArticle = jsonObject.getString("img_article");
                        String titleArticle = jsonObject.getString("title_article");
                        String descArticle = jsonObject.getString("desc_article");
                        String timeArticle = jsonObject.getString("time_article");
                        String sourceArticle = jsonObject.getString("source_article");
                        mListArticle.add(new Article(imgArticle, titleArticle, descArticle, timeArticle, sourceArticle));
                    }

                    // An empty array still reaches here, giving an empty list with no progress
                    // bar.
                    ArticleAdapter mArticleAdapter = new ArticleAdapter(getActivity(), mListArticle);
                    mRecyclerView.setAdapter(mArticleAdapter);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress bar stays visible on this path, since only the success path hides
                // it.
                Toast.makeText(getActivity(), getResources().getString(R.string.article_error), Toast.LENGTH_SHORT).show();
            }
        });

        // Without an attached activity no queue is made and the request is never sent, which
        // leaves the progress bar showing.
        if (getActivity() != null) {
            requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(jsonObjectRequest);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, a request still under way is cancelled, so its answer never
        // reaches the fragment, and the queue's threads end.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }
}
