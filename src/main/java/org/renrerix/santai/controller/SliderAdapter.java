/*
 * Supplies the pages of a ViewPager slider; each page takes an image, a heading and a description
 * from three parallel arrays at the same index. instantiateItem inflates a page, adds it to the
 * container and returns the view itself as the page's key. That is why isViewFromObject compares
 * by identity and destroyItem removes that same object.
 */
package org.renrerix.santai.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.renrerix.santai.R;

public class SliderAdapter extends PagerAdapter{

    private Context mContext;

    public SliderAdapter(Context mContext) {
        this.mContext = mContext;
    }

    // Array Gambar untuk Slider
    private int[] mImageSliders = {
            R.drawable.img_music_custom,
            R.drawable.img_time_custom,
            R.drawable.img_music_favorite,
            R.drawable.img_sleep_illustration
    };

    // Array Title Untuk Slider
    private String[] mHeadingSliders = {
            "Dengarkan Musik",
            "Atur Durasi",
            "Jadikan Favorit",
            "Tidur Nyenyak Dimulai"
    };

    // Array Deskripsi Untuk Slider
    private String[] mDescriptionSliders = {
            "Buat dan kustomisasi musik yang kamu ingin dengarkan",
            "Kustomisasi durasi waktu yang kamu inginkan",
            "Dengar Musik, terus suka? Jadikan favorit kamu",
            ""
    };

    @Override
    public int getCount() {
        // The page count comes from the headings array, so the image and description arrays need
        // at least as many entries, or instantiateItem indexes past their end.
        return mHeadingSliders.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false here because the page is added to the container explicitly below.
        View view = layoutInflater.inflate(R.layout.slide_layout, container, false);

        ImageView imageViewSlider = view.findViewById(R.id.image_slider);
        TextView textViewHeader = view.findViewById(R.id.text_header);
        TextView textViewDescription = view.findViewById(R.id.text_description);

        imageViewSlider.setImageResource(mImageSliders[position]);
        textViewHeader.setText(mHeadingSliders[position]);
        textViewDescription.setText(mDescriptionSliders[position]);

        // Adding the view is this method's job under the PagerAdapter contract; without it the
        // page would never appear in the ViewPager.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of slide_layout to be a LinearLayout; any other root type
        // makes this throw ClassCastException.
        container.removeView((LinearLayout) object);
    }

}
