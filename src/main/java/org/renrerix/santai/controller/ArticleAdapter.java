/*
 * Binds a list of Article items into rows that show a thumbnail, a title and a time, and opens
 * DetailArticleActivity when a row is tapped. The constructor keeps the caller's list itself, so
 * getItemCount and onBindViewHolder read that same list, and changes to it appear only after the
 * caller notifies the adapter. On each bind, the image is loaded through Glide and a click
 * listener is attached that puts the row's Article into the intent.
 */
package org.renrerix.santai.controller;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.renrerix.santai.R;
import org.renrerix.santai.model.Article;
import org.renrerix.santai.view.DetailArticleActivity;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Article> mListArticle;

    public ArticleAdapter(Context mContext, ArrayList<Article> mListArticle) {
        this.mContext = mContext;
        this.mListArticle = mListArticle;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row its layout params from
        // the RecyclerView. The RecyclerView still does the actual adding of the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_article_list, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Declaring mArticle final lets the click listener below capture the article of this bind.
        // When a row is recycled and bound again, it gets a new listener holding its new article.
        final Article mArticle = mListArticle.get(position);
        // Glide loads the image asynchronously and resizes it to 342 by 342 pixels. Because the
        // ImageView is reused across rows, calling into on it also replaces any load still pending
        // for the row's previous article.
        Glide.with(mContext).load(mArticle.getArticleImage())
                .override(342, 342)
                .into(holder.mImageViewArticle);
        holder.mTextViewTitle.setText(mArticle.getArticleTitle());
        holder.mTextViewTime.setText(mArticle.getArticleTime());

        // Agar bisa menampilkan detail artikel ketika item di klik
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Explicit intent untuk menjalankan activity lain
                Intent intent = new Intent(view.getContext(), DetailArticleActivity.class);
                // Passing an Article as an extra compiles only because Article is Parcelable or
                // Serializable. The receiving activity has to read it under this same
                // "DataArtikel" key.
                intent.putExtra("DataArtikel", mArticle);
                view.getContext().startActivity(intent);  // Menjalankan activity lain

            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list on every call, so it reflects whatever that
        // list holds at the time.
        return mListArticle.size();
    }

    /**
     * Looks up the three row views once for each inflated row, so later binds only set their
     * content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView mImageViewArticle;
        final TextView mTextViewTitle;
        final TextView mTextViewTime;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            mImageViewArticle = itemView.findViewById(R.id.image_article);
            mTextViewTitle = itemView.findViewById(R.id.text_view_title_article);
            mTextViewTime = itemView.findViewById(R.id.text_view_time_article);

            // Agar bisa menampilkan detail artikel ketika item di klik
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Explicit intent untuk menjalankan activity lain
                    Intent intent = new Intent(view.getContext(), DetailArticleActivity.class);
                    intent.putExtra("id", String.valueOf(mListArticle.get((getAdapterPosition())) ));
                    view.getContext().startActivity(intent);  // Menjalankan activity lain

                }
            });
        }

    }

}
