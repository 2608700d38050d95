/*
 * Each DataBean describes one material by its ids, names and icon. SoundListReponse.ListsBean
 * extends DataBean, so any change to these fields also changes how sounds are parsed.
 */
package com.garlenia.jper.model.Response;

import java.util.List;

/**
 * Reply of material/material-lists: the materials of one type.
 */
public class MaterialListResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * material_id is an int and material_type_id a long, the same types GraphIndicatorItem
         * uses for its materialId and materialTypeId.
         */
        private int material_id;
        private long material_type_id;
        private long mid;
        private String name;
        private String resource_name;
        private String icon;

        public int getMaterial_id() {
            return material_id;
        }

        public long getMaterial_type_id() {
            return material_type_id;
        }

        public long getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public String getResource_name() {
            return resource_name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
