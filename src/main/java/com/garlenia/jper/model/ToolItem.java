/*
 * Pairs a ToolType with a resource id; the type is fixed at construction, while setResId can
 * replace the id later.
 */
package com.garlenia.jper.model;

public class ToolItem  {

    private ToolType type;
    private int resId;

    public ToolItem(ToolType type, int resId) {
        this.type = type;
        this.resId = resId;
    }

    public ToolType getType() {
        return type;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
