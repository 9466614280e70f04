package org.renrerix.santai.model;

/**
 * One tile of the sound mixer: its image, title and raw sound.
 */
public class Sound {

    private int imageMusic;
    private String titleMusic;
    private int music;

    public Sound(int imageMusic, String titleMusic, int music) {
        this.imageMusic = imageMusic;
        this.titleMusic = titleMusic;
        this.music = music;
    }

    public int getImageMusic() {
        return imageMusic;
    }

    public String getTitleMusic() {
        return titleMusic;
    }

    public int getMusic() {
        return music;
    }
}
