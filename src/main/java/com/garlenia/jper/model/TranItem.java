/*
 * A plain holder filled by setters. name is the label shown and keyname is a separate String used
 * as the tip key. The two icons are int resource ids, so an icon that was never set is 0.
 */
package com.garlenia.jper.model;

/**
 * A transition entry: its id, label, tip key and the icons for chosen and not chosen.
 */
public class TranItem {

    private int id;
    private String name;
    private String keyname;
    /**
     * img_choosed and img_notchosed are int drawable ids; the caller's selection decides which one
     * is shown.
     */
    private int img_choosed;
    private int img_notchosed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyname() {
        return keyname;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    public int getImg_choosed() {
        return img_choosed;
    }

    public void setImg_choosed(int img_choosed) {
        this.img_choosed = img_choosed;
    }

    public int getImg_notchosed() {
        return img_notchosed;
    }

    public void setImg_notchosed(int img_notchosed) {
        this.img_notchosed = img_notchosed;
    }
}
