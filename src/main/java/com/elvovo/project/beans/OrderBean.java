/*
 * Holds the order list answer: a success flag and a list of DataBean rows, one per order. Every
 * row value is kept as a string, including status and money.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of GetOrderList: the orders of the account.
 */
public class OrderBean {

    private boolean success;
    /**
     * Stays null unless the answer fills it, so a caller that iterates over it needs a null check
     * first.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String orderNo;
        private String packageLogo;
        private String packageName;
        private String itemNames;
        private String orderStatus;
        private String orderStatusName;
        /**
         * Kept as a String, so any sum or comparison needs parsing first.
         */
        private String originalMoney;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPackageLogo() {
            return packageLogo;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getItemNames() {
            return itemNames;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public String getOriginalMoney() {
            return originalMoney;
        }
    }
}
