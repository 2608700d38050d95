/*
 * Wraps a ProductionItem with its upload state: a pending-upload flag and a progress number. The
 * constructor resets these to false and 0. The wrapped item has no setter, so it stays fixed after
 * construction.
 */
package com.garlenia.jper.model;

/**
 * Description  this is a wrapper of ProductionItem
 */

public class ProductionItemWrapper {

    private ProductionItem item;
    // 待上传
    private boolean toUpload;
    /**
     * Any int is accepted; no range is enforced here.
     */
    private int progress;

    public ProductionItemWrapper(ProductionItem item) {
        this.item = item;
        this.toUpload = false;
        this.progress = 0;
    }

    public ProductionItem getItem() {
        return item;
    }

    public boolean isToUpload() {
        return toUpload;
    }

    public void setToUpload(boolean toUpload) {
        this.toUpload = toUpload;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
