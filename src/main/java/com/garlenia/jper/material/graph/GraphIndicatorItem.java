/*
 * Holds one indicator tab as plain mutable state, with the local flag fixed at construction and
 * everything else set afterwards. Nothing here checks that the set fields fit the flag, so callers
 * choose between the resource-id pair and the path pair by reading isLocal().
 */
package com.garlenia.jper.material.graph;

/**
 * A tab of the graph page indicator: a local page shows resource icons, an online material type
 * shows icons loaded from paths.
 */
public class GraphIndicatorItem {

    /**
     * Only the constructor assigns this and there is no setter, so a tab cannot switch between
     * local and online after it is built.
     */
    private boolean local;
    /**
     * Drawable resource ids; they stay 0, the int default, unless set.
     */
    private int selectedResId;
    private int unselectedResId;
    /**
     * Icon paths; they stay null until set.
     */
    private String selectedResPath;
    private String unselectedResPath;
    /**
     * materialId is an int while materialTypeId is a long, the same types as material_id and
     * material_type_id in the material replies.
     */
    private int materialId;
    private long materialTypeId;

    public GraphIndicatorItem(boolean local) {
        this.local = local;
    }

    public boolean isLocal() {
        return local;
    }

    public int getSelectedResId() {
        return selectedResId;
    }

    public void setSelectedResId(int selectedResId) {
        this.selectedResId = selectedResId;
    }

    public int getUnselectedResId() {
        return unselectedResId;
    }

    public void setUnselectedResId(int unselectedResId) {
        this.unselectedResId = unselectedResId;
    }

    public String getSelectedResPath() {
        return selectedResPath;
    }

    public void setSelectedResPath(String selectedResPath) {
        this.selectedResPath = selectedResPath;
    }

    public String getUnselectedResPath() {
        return unselectedResPath;
    }

    public void setUnselectedResPath(String unselectedResPath) {
        this.unselectedResPath = unselectedResPath;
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
}
