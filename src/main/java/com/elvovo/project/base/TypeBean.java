/*
 * Holds the answer three levels deep. The top object carries the success flag and data, data
 * carries the catalogue list, and each list item carries only a category id.
 */
package com.elvovo.project.base;

import java.util.List;

/**
 * Answer of GetType: the catalogue of one category; categoryId picks the music list.
 */
public class TypeBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CatalogueListBean> catalogueList;

        public List<CatalogueListBean> getCatalogueList() {
            return catalogueList;
        }

        public static class CatalogueListBean {

            /**
             * Kept as a String, so the id stays exactly as sent and no numeric check happens here.
             */
            private String categoryId;

            public String getCategoryId() {
                return categoryId;
            }
        }
    }
}
