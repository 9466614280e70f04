/*
 * Holds a list of integers given at construction and returns that same list reference.
 */
package org.renrerix.santai.util;

import java.util.ArrayList;

public class Playlist {
    private ArrayList<Integer> playList;

    public Playlist(ArrayList<Integer> playList) {
        this.playList = playList;
    }

    public ArrayList<Integer> getPlayList() {
        return playList;
    }

}
