/*
 * Shows one article passed in the launching Intent under the key DataArtikel: Glide loads its
 * image and its title, time, description and source fill text views. Both the system back and the
 * on-screen back icon open HomeActivity with an article extra, so home opens on its article tab,
 * and then close this screen.
 */
package org.renrerix.santai.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import org.renrerix.santai.R;
import org.renrerix.santai.model.Article;
import org.renrerix.santai.util.Utils;

public class DetailArticleActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImageViewBack, mImgDetailArticle;
    private TextView mTitleDetailArticle, mTimeDetailArticle, mDescDetailArticle, mSourceDetailArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the layout is inflated, and the views must exist before
        // listeners are set and data is shown.
        setLayoutMode();
        setScreenOrientation();
        initView();
        onClickListener();
        getDataArticle();
    }

    private void setScreenOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initView() {
        mImageViewBack = findViewById(R.id.image_back);
        mImgDetailArticle = findViewById(R.id.image_detail_article);
        mTitleDetailArticle = findViewById(R.id.text_title_article);
        mTimeDetailArticle = findViewById(R.id.text_time_article);
        mDescDetailArticle = findViewById(R.id.text_desc_article);
        mSourceDetailArticle = findViewById(R.id.text_source_article);
    }

    private void getDataArticle() {
        // Callers must put this extra, as every field below is read from it directly.
        Article article = getIntent().getParcelableExtra("DataArtikel");

        // Glide loads the image off the main thread and sizes it to 342 by 342 pixels before
        // placing it in the view.
        Glide.with(this)
                .load(article.getArticleImage())
                .override(342, 342)
                .into(mImgDetailArticle);

        String title = article.getArticleTitle();
        String time = article.getArticleTime();
        String desc = article.getArticleDesc();
        String source = article.getArticleSource();

        mTitleDetailArticle.setText(title);
        mTimeDetailArticle.setText(time);
        mDescDetailArticle.setText(desc);
        mSourceDetailArticle.setText(source);
    }

    @Override
    public void onClick(View view) {
        if (view == mImageViewBack) {
            makeIntent();
        }
    }

    private void onClickListener() {
        mImageViewBack.setOnClickListener(this);
    }

    private void makeIntent() {
        Intent intent = new Intent(this, HomeActivity.class);
        // HomeActivity.setFirstView checks for this exact value to open ArticleFragment first.
        intent.putExtra("article","article");
        startActivity(intent);
        // finish removes this screen so it is not left on the back stack.
        this.finish();
    }

    @Override
    public void onBackPressed() {
        makeIntent();
    }

    private void setLayoutMode() {
        Utils utils = new Utils(this);
        utils.setModeApp();

        setContentView(R.layout.activity_detail_article);
        utils.getSessionUser();
    }
}
