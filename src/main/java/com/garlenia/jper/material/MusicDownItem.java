package com.garlenia.jper.material;

/**
 * A row of a music or sound list: its material, its position in the list and its download state
 * (GraphItem.GRAPH_STATE_*) and progress.
 */
public class MusicDownItem {

    private MaterialItem materialItem;
    private int position;
    private int downloadState;
    private int downloadProgress;

    public MaterialItem getMaterialItem() {
        return materialItem;
    }

    public void setMaterialItem(MaterialItem materialItem) {
        this.materialItem = materialItem;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
