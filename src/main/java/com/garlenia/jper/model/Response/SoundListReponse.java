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

        /** A sound has the same fields as a material of material-lists. */
        public static class ListsBean extends MaterialListResponse.DataBean {
        }
    }
}
