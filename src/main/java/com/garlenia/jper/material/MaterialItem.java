/*
 * Keeps the data of one downloaded material as a LitePal row, whose private fields become its
 * columns. Each row is found again by a key string built from three ids. A row saved without that
 * key is not found by queryOnlineGraph2.
 */
package com.garlenia.jper.material;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * An online material (graph, music, sound) and its downloaded file, stored as a LitePal row once
 * the download has finished.
 */
public class MaterialItem extends DataSupport {

    private int materialId;
    private long materialTypeId;
    private long mid;
    private String materialName;
    private String resourceName;
    private String iconPath;
    private String filePath;
    /**
     * This must be set to getKey of the same three ids before saving, or queryOnlineGraph2 will
     * not find the row.
     */
    private String key;

    /**
     * e.g. material 3, type 2, mid 12 give "3_2_12".
     */
    public static String getKey(int materialId, long materialTypeId, long mid) {
        // Plain concatenation keeps every id in full; type and mid are longs, so a large value
        // such as 10000000000 shows in full.
        return materialId + "_" + materialTypeId + "_" + mid;
    }

    /**
     * The stored row saved under the key of these ids (see MaterialDownloadManager.downloadMusic2),
     * or null.
     */
    public static MaterialItem queryOnlineGraph2(int materialId, long materialTypeId, long mid) {
        // The same key saved twice gives two rows here, and only the first one found is returned.
        List<MaterialItem> items = DataSupport.where("key = ?", getKey(materialId, materialTypeId, mid))
                .find(MaterialItem.class);
        // An empty or null result gives null, so callers treat null as "not downloaded yet".
        return items != null && items.size() > 0 ? items.get(0) : null;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public long getMaterialTypeId() {
        return materialTypeId;
    }

    public void setMaterialTypeId(long materialTypeId) {
        this.materialTypeId = materialTypeId;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
