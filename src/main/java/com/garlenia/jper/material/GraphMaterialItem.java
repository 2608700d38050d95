/*
 * Wraps a MaterialItem as a graph material, copying its ids, names and paths into itself and
 * adding a graph id that starts at 0.
 */
package com.garlenia.jper.material;

/**
 * 拉花素材
 */

public class GraphMaterialItem extends MaterialItem {

    private int graphId;

    private MaterialItem materialItem;

    public GraphMaterialItem(MaterialItem materialItem) {
        this.materialItem = materialItem;
        // With a null item every copied field keeps its default value.
        if (materialItem != null) {
            setMaterialId(materialItem.getMaterialId());
            setMaterialTypeId(materialItem.getMaterialTypeId());
            setMid(materialItem.getMid());
            setMaterialName(materialItem.getMaterialName());
            setResourceName(materialItem.getResourceName());
            setIconPath(materialItem.getIconPath());
            setFilePath(materialItem.getFilePath());
        }
    }

    public int getGraphId() {
        return graphId;
    }

    public void setGraphId(int graphId) {
        this.graphId = graphId;
    }

    /**
     * Mirrors the path onto the wrapped item, so code holding the original sees where the download
     * is saved; the constructor's copy also passes through here.
     */
    @Override
    public void setFilePath(String filePath) {
        super.setFilePath(filePath);
        if (materialItem != null) {
            materialItem.setFilePath(filePath);
        }
    }

    public MaterialItem getMaterialItem() {
        return materialItem;
    }
}
