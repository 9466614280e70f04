/*
 * Shows Sound items, each with an image and a title, and reports taps through
 * GridOnItemClickListener. Each tap flips the row between showing its title and showing a played
 * label, then calls the listener. The visible label thus works as a per-row on/off marker that is
 * held only in the row's views. onBindViewHolder sets the image and title and then hands the Sound
 * to the holder's bind.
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
import org.renrerix.santai.model.Sound;

public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundViewHolder>{

    private Context mContext;
    private ArrayList<Sound> mListSound;
    private GridOnItemClickListener mOnItemClickListener;

    public SoundAdapter(Context mContext, ArrayList<Sound> mListSound, GridOnItemClickListener mOnItemClickListener) {
        this.mContext = mContext;
        this.mListSound = mListSound;
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @NonNull
    @Override
    public SoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sound_list, parent, false);

        return new SoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SoundViewHolder holder, int position) {

        final Sound mSound = mListSound.get(position);

        holder.mImageViewMusic.setImageResource(mSound.getImageMusic());
        holder.mTextViewTitleMusic.setText(mSound.getTitleMusic());

        // bind runs on every bind, so the click listener always refers to the Sound now shown in a
        // recycled row.
        holder.bind(mSound, mOnItemClickListener);

    }

    @Override
    public int getItemCount() {
        return mListSound.size();
    }

    /**
     * Declared static, so it holds no reference to the adapter and receives the listener through
     * bind instead.
     */
    static class SoundViewHolder extends RecyclerView.ViewHolder {

        final ImageView mImageViewMusic;
        final TextView mTextViewTitleMusic;
        final TextView mTextViewPlayed;

        SoundViewHolder(@NonNull View itemView) {
            super(itemView);

            mImageViewMusic = itemView.findViewById(R.id.image_music);
            mTextViewTitleMusic = itemView.findViewById(R.id.text_view_title_music);
            mTextViewPlayed = itemView.findViewById(R.id.text_view_played);
        }

        void bind(final Sound mSound, final GridOnItemClickListener mOnItemClickListener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Things to do when items are clicked

                    // Handle visibility of text title and text played
                    // Agr visibilitasnya bisa berubah jadi ketika di klik akan langsung berubah ke played
                    if (mTextViewTitleMusic.getVisibility() == View.VISIBLE){

                        mTextViewTitleMusic.setVisibility(View.GONE);
                        mTextViewPlayed.setVisibility(View.VISIBLE);

                    } else if (mTextViewTitleMusic.getVisibility() == View.GONE){

                        mTextViewTitleMusic.setVisibility(View.VISIBLE);
                        mTextViewPlayed.setVisibility(View.GONE);

                    }

                    // The listener is called after the labels flip, with the layout position read
                    // at tap time. It must not be null, since it is called without a check.
                    mOnItemClickListener.onClickListener(mSound, getLayoutPosition());

                }
            });

        }

    }

    /**
     * Implemented by the code that creates the adapter; it receives the tapped Sound and that
     * row's position.
     */
    public interface GridOnItemClickListener {
        void onClickListener (Sound mSound, int position);
    }

}
