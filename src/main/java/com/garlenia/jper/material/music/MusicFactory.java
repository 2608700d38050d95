/*
 * Maps each MusicIndex constant to the bundled audio it stands for. For each constant it can give
 * a raw resource id, an android.resource URI string built from that id, a display name, a fixed
 * duration label, and an icon id that depends on a selected flag. getMusicList walks every
 * MusicIndex value, wraps each one in a MusicItem and fills its file path through getMusicPath,
 * which hands the nine named tracks to getMusicPath2. All methods are static and share no state.
 * For NONE or an unmatched constant, each lookup returns its fallback: an empty string, "none",
 * "00:00" or -1.
 */
package com.garlenia.jper.material.music;

import android.content.ContentResolver;

import com.garlenia.jper.R;
import com.garlenia.jper.model.MusicItem;

import java.util.ArrayList;

/**
 * Music Factory
 */

public class MusicFactory {

    /**
     * Items follow MusicIndex declaration order, so NONE comes first and the list holds ten
     * entries; NONE falls through to the default branch of getMusicPath and gets an empty file
     * path.
     */
    public static ArrayList<MusicItem> getMusicList(){
        ArrayList<MusicItem> list = new ArrayList<>();
        for (MusicIndex index : MusicIndex.values()) {
            MusicItem item = new MusicItem(index);
            item.setFilepath(MusicFactory.getMusicPath(index));
            list.add(item);
        }
        return list;
    }

    public static String getMusicPath(MusicIndex index){
        String res = "";

        // Only the nine listed tracks are routed to getMusicPath2; a new constant left out here
        // keeps the empty-string result even if getMusicPath2 knows it.
        switch (index){
            case AFRICA:
            case CELLO:
            case ELECTRONICS:
            case PIANO01:
            case PIANO02:
            case POP01:
            case ROCK01:
            case UKULELE01:
            case UKULELE02:
                res = getMusicPath2(index);
                break;
            default:
                break;
        }
        return res;
    }

    // path2 直接读的是raw文件夹
    private static String getMusicPath2(MusicIndex index) {
        String res = "";
        // Stays 0 when no case matches, which would give a URI ending in "/0"; getMusicPath only
        // calls this for constants that do have a case below.
        int rawId = 0;

        switch (index) {
            case AFRICA:
                rawId = R.raw.africa;
                break;
            case CELLO:
                rawId = R.raw.cello;
                break;
            case ELECTRONICS:
                rawId = R.raw.electronics;
                break;
            case PIANO01:
                rawId = R.raw.piano01;
                break;
            case PIANO02:
                rawId = R.raw.piano02;
                break;
            case POP01:
                rawId = R.raw.pop01;
                break;
            case ROCK01:
                rawId = R.raw.rock01;
                break;
            case UKULELE01:
                rawId = R.raw.ukulele01;
                break;
            case UKULELE02:
                rawId = R.raw.ukulele02;
                break;
            default:
                break;
        }
        res = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + "com.garlenia.jper" +
                "/" + rawId;

        return res;
    }

    /**
     * Returns the lower-case label shown for a track; NONE keeps the initial "none", as does any
     * constant without a case.
     */
    public static String getMusicName(MusicIndex index){
        String res = "none";
        switch (index){
            case AFRICA:
                res = "africa";
                break;
            case CELLO:
                res = "cell0";
                break;
            case ELECTRONICS:
                res = "electronics";
                break;
            case NONE:
                break;
            case PIANO01:
                res = "piano01";
                break;
            case PIANO02:
                res = "piano02";
                break;
            case POP01:
                res = "pop01";
                break;
            case ROCK01:
                res = "rock01";
                break;
            case UKULELE01:
                res = "ukulele01";
                break;
            case UKULELE02:
                res = "ukulele02";
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Durations are fixed mm:ss strings, not read from the audio files, so swapping a raw file
     * means updating its entry here too; NONE returns "00:00".
     */
    public static String getMusicTime(MusicIndex index){
        String res = "00:00";
        switch (index){
            case AFRICA:
                res = "00:57";
                break;
            case CELLO:
                res = "02:16";
                break;
            case ELECTRONICS:
                res = "03:35";
                break;
            case PIANO01:
                res = "01:30";
                break;
            case PIANO02:
                res = "01:29";
                break;
            case POP01:
                res = "01:46";
                break;
            case ROCK01:
                res = "01:09";
                break;
            case UKULELE01:
                res = "01:25";
                break;
            case UKULELE02:
                res = "02:48";
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * NONE and any constant without a case return -1, so callers must check for -1 before passing
     * the result on as a resource id.
     */
    public static int getMusicRawId(MusicIndex index){
        int res = -1;
        switch (index){
            case AFRICA:
                res = R.raw.africa;
                break;
            case CELLO:
                res = R.raw.cello;
                break;
            case ELECTRONICS:
                res = R.raw.electronics;
                break;
            case NONE:
                res = -1;
                break;
            case PIANO01:
                res = R.raw.piano01;
                break;
            case PIANO02:
                res = R.raw.piano02;
                break;
            case POP01:
                res = R.raw.pop01;
                break;
            case ROCK01:
                res = R.raw.rock01;
                break;
            case UKULELE01:
                res = R.raw.ukulele01;
                break;
            case UKULELE02:
                res = R.raw.ukulele02;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * isSelected true picks the grey icon variant; PIANO01 and PIANO02 share the same pair of
     * piano icons, and NONE returns -1.
     */
    public static int getMusicImage(MusicIndex index, boolean isSelected){
        int res = -1;
        switch (index){
            case AFRICA:
                res = isSelected ? R.mipmap.ic_music_africa_grey : R.mipmap.ic_music_africa;
                break;
            case CELLO:
                res = isSelected ? R.mipmap.ic_music_cello_grey : R.mipmap.ic_music_cello;
                break;
            case ELECTRONICS:
                res = isSelected ? R.mipmap.ic_music_electronics_grey : R.mipmap.ic_music_electronics;
                break;
            case NONE:
                res = -1;
                break;
            case PIANO01:
                res = isSelected ? R.mipmap.ic_music_piano_grey : R.mipmap.ic_music_piano;
                break;
            case PIANO02:
                res = isSelected ? R.mipmap.ic_music_piano_grey : R.mipmap.ic_music_piano;
                break;
            case POP01:
                res = isSelected ? R.mipmap.ic_music_pop01_grey : R.mipmap.ic_music_pop01;
                break;
            case ROCK01:
                res = isSelected ? R.mipmap.ic_music_enegetic_rock_grey : R.mipmap.ic_music_enegetic_rock;
                break;
            case UKULELE01:
                res = isSelected ? R.mipmap.ic_music_ukulele01_grey : R.mipmap.ic_music_ukulele01;
                break;
            case UKULELE02:
                res = isSelected ? R.mipmap.ic_music_ukulele02_grey : R.mipmap.ic_music_ukulele02;
                break;
            default:
                break;
        }
        return res;
    }


}
