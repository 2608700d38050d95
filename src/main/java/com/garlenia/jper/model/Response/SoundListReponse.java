package com.garlenia.jper.model.Response;

import java.util.List;

/**
 * Reply of material/material-sound-lists: sound groups (types), each with its sounds.
 */
public class SoundListReponse extends BaseResponse {

    private List<DataBean> data;

    public boolean isSuccess() {
        return getCode() == 0;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String material_type_name;
        private List<ListsBean> lists;

        public String getMaterial_type_name() {
            return material_type_name;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {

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
}
