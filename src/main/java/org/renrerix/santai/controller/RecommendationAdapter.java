/*
 * Shows a list of Recommendation items, each as a title and an image resource, and reports taps
 * back to the caller through OnItemClickListener. onBindViewHolder fills the row's views and then
 * calls the holder's bind. bind attaches a click listener that carries the row's Recommendation
 * and its position at tap time.
 */
package org.renrerix.santai.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.renrerix.santai.R;
import org.renrerix.santai.model.Recommendation;

public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Recommendation> mListRecommendation;
    private RecommendationAdapter.OnItemClickListener mOnItemClickListener;

    public RecommendationAdapter(Context mContext, ArrayList<Recommendation> mListRecommendation, OnItemClickListener mOnItemClickListener) {
        this.mContext = mContext;
        this.mListRecommendation = mListRecommendation;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Recommendation mRecommendation = mListRecommendation.get(position);

        holder.mTextViewRecommendation.setText(mRecommendation.getmTitleRecommendation());
        // getmImageRecommendation gives a drawable resource id, which is set directly on the
        // ImageView without an image-loading library.
        holder.mImageViewRecommendation.setImageResource(mRecommendation.getmImageRecommendation());
        holder.bind(mRecommendation, mOnItemClickListener);

    }

    @Override
    public int getItemCount() {
        return mListRecommendation.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView mTextViewRecommendation;
        final ImageView mImageViewRecommendation;

        ViewHolder(View itemView) {
            super(itemView);

            mTextViewRecommendation = itemView.findViewById(R.id.text_view_title_recommendation);
            mImageViewRecommendation = itemView.findViewById(R.id.image_recommendation);
        }

        /**
         * Runs on every bind, so a recycled row's listener always refers to the Recommendation it
         * currently shows. The listener passed in is the one the adapter was built with.
         */
        void bind(final Recommendation mRecommendation, final  OnItemClickListener mOnItemClickListener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read when the tap happens, so it gives the row's
                    // position as currently laid out, not its position at bind time. The listener
                    // is called without a null check, so it must be set.
                    mOnItemClickListener.onClickListener(mRecommendation, getLayoutPosition());
                }
            });

        }

    }

    public interface OnItemClickListener {
        void onClickListener(Recommendation mRecommendation, int position);
    }
}
