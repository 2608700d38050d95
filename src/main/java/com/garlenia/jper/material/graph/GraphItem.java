package com.garlenia.jper.material.graph;

import android.graphics.Bitmap;
import android.view.View;

import com.garlenia.jper.material.MaterialItem;
import com.garlenia.jper.utils.BitmapUtil;

public class GraphItem {
    /**
     * downloadState is compared against these values. A new item starts at
     * GRAPH_STATE_NOT_DOWNLOAD with progress 0.
     */
    public static int GRAPH_STATE_NOT_DOWNLOAD = 0; //not download yet
    public static int GRAPH_STATE_DOWNLOADING = 1;  //downloading
    public static int GRAPH_STATE_DOWNLOADED = 2;   //downloaded completely

    private GraphType type = GraphType.GRAPH_TYPE_TEXT; //graph type, text/pattern/image... graph
    private int id;             //graph item id
    private int resId;          //graph item res id
    private View view;          //layout view
    private Bitmap bitmap;      //create bitmap from view
    private String thumbPath;   //thumbnail file path
    private String picPath;     //picture file path

    private boolean rebuildBmp = false; //need rebuild graph bitmap or not

    private MaterialItem materialItem;

    private int downloadState = GRAPH_STATE_NOT_DOWNLOAD;  //graph item download state
    private int downloadProgress = 0;   //graph downloading progress

    /**
     * Each constructor fills only its own source (resId, view, or the thumbnail and picture
     * paths), and the rest stay 0 or null. getGraphBitmap returns null unless a view has been set.
     */
    public GraphItem(GraphType type, int id, int resId) {
        this.type = type;
        this.id = id;
        this.resId = resId;
    }

    public GraphItem(GraphType type, int id, View view) {
        this.type = type;
        this.id = id;
        this.view = view;
    }

    public GraphItem(GraphType type, int id, String thumbPath) {
        this.type = type;
        this.id = id;
        this.thumbPath = thumbPath;
    }

    public GraphItem(GraphType type, int id, String thumbPath, String picPath) {
        this.type = type;
        this.id = id;
        this.thumbPath = thumbPath;
        this.picPath = picPath;
    }

    public GraphType getType() {
        return type;
    }

    public void setType(GraphType type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
        this.rebuildBmp = true;
    }

    /**
     * Get graph bitmap maybe it need rebuild
     *
     * @return graph bitmap
     */
    public Bitmap getGraphBitmap() {
        // A recycled bitmap cannot be drawn, so it is dropped and redrawn from the view instead of
        // being returned.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = null;
            if (view != null) {
                bitmap = BitmapUtil.bitmapFromView(view);
            }
        } else {
            // The old bitmap is recycled before the redraw, so a bitmap returned by an earlier
            // call becomes unusable. rebuildBmp is cleared after the redraw, so only the first
            // call after setView redraws.
            if (rebuildBmp) {
                bitmap.recycle();
                bitmap = null;
                if (view != null) {
                    bitmap = BitmapUtil.bitmapFromView(view);
                }
            }
        }
        rebuildBmp = false;
        return bitmap;
    }

    public MaterialItem getMaterialItem() {
        // Created lazily, so this never returns null, even after setMaterialItem(null).
        if (materialItem == null) {
            materialItem = new MaterialItem();
        }
        return materialItem;
    }

    public void setMaterialItem(MaterialItem materialItem) {
        this.materialItem = materialItem;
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
