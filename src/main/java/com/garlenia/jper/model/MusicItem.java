package com.garlenia.jper.model;

import com.garlenia.jper.material.music.MusicIndex;

/**
 * A bundled music track and the path it is played from.
 */
public class MusicItem {

    private MusicIndex index;
    private String filepath;

    public MusicItem(MusicIndex index) {
        this.index = index;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
