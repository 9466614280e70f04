/*
 * Carries a recommendation card's title and drawable resource id between screens as a Parcelable.
 * It writes the string, then the int, and reads them back in that same order.
 */
package org.renrerix.santai.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommendation card: its category title and image. Parcelable so that HomeFragment can hand
 * it to DetailActivity in the "sound" extra.
 */
public class Recommendation implements Parcelable {

    private String mTitleRecommendation;
    /**
     * A drawable resource id, not image data; the home test expects values such as
     * R.drawable.img_card_focus.
     */
    private int mImageRecommendation;

    public Recommendation(String mTitleRecommendation, int mImageRecommendation) {
        this.mTitleRecommendation = mTitleRecommendation;
        this.mImageRecommendation = mImageRecommendation;
    }

    /**
     * Must read the string before the int, matching writeToParcel; swapping the reads would
     * misread the parcel.
     */
    protected Recommendation(Parcel in) {
        mTitleRecommendation = in.readString();
        mImageRecommendation = in.readInt();
    }

    public String getmTitleRecommendation() {
        return mTitleRecommendation;
    }

    public int getmImageRecommendation() {
        return mImageRecommendation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitleRecommendation);
        dest.writeInt(mImageRecommendation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by name when the extra is unparcelled, as getParcelableExtra("sound") does in the
     * home test.
     */
    public static final Creator<Recommendation> CREATOR = new Creator<Recommendation>() {
        @Override
        public Recommendation createFromParcel(Parcel in) {
            return new Recommendation(in);
        }

        @Override
        public Recommendation[] newArray(int size) {
            return new Recommendation[size];
        }
    };
}
