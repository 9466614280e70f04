/*
 * Holds the five text fields of one article and carries them across an Intent as a Parcelable.
 * writeToParcel writes image, title, description, time and source in that order. The Parcel
 * constructor reads them back in the same order, so createFromParcel rebuilds an object with equal
 * fields.
 */
package org.renrerix.santai.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the article sheet. Parcelable so that ArticleAdapter can hand it to
 * DetailArticleActivity in the "DataArtikel" extra.
 */
public class Article implements Parcelable {

    /**
     * An image address. The article test expects the script server's base followed by /article.png
     * here.
     */
    private String articleImage;
    private String articleTitle;
    private String articleDesc;
    private String articleTime;
    private String articleSource;

    public Article(String articleImage, String articleTitle, String articleDesc, String articleTime, String articleSource) {
        this.articleImage = articleImage;
        this.articleTitle = articleTitle;
        this.articleDesc = articleDesc;
        this.articleTime = articleTime;
        this.articleSource = articleSource;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding or reordering a field
     * in one place but not the other shifts every later string into the wrong field.
     */
    protected Article(Parcel in) {
        articleImage = in.readString();
        articleTitle = in.readString();
        articleDesc = in.readString();
        articleTime = in.readString();
        articleSource = in.readString();
    }

    public String getArticleImage() {
        return articleImage;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleDesc() {
        return articleDesc;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public String getArticleSource() {
        return articleSource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleImage);
        dest.writeString(articleTitle);
        dest.writeString(articleDesc);
        dest.writeString(articleTime);
        dest.writeString(articleSource);
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, so there are no file descriptors to flag.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object, for example in
     * getParcelableExtra. newArray only allocates a null-filled array.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
