/*
 * Each DataBean is one type of a material, with its name and two icon strings. material_type_id is
 * a long, which fits GraphIndicatorItem's materialTypeId when a tab is built from a type.
 */
package com.garlenia.jper.model.Response;

import java.util.List;

/**
 * Reply of material/material-types: the types of one material (with their tab icons).
 */
public class MaterialTypeResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Every type row carries material_id itself, so a row can be matched to its material
         * without the request's parameters.
         */
        private int material_id;
        private long material_type_id;
        private String material_type_name;
        /**
         * material_type_icon and material_type_unicon are kept as two separate Strings, and
         * nothing here chooses between them.
         */
        private String material_type_icon;
        private String material_type_unicon;

        public int getMaterial_id() {
            return material_id;
        }

        public long getMaterial_type_id() {
            return material_type_id;
        }

        public String getMaterial_type_name() {
            return material_type_name;
        }

        public String getMaterial_type_icon() {
            return material_type_icon;
        }

        public String getMaterial_type_unicon() {
            return material_type_unicon;
        }
    }
}
