/*
 * Holds a success flag and one data object giving a book's name, cover and two int counts,
 * wordsNum and sentenceNum. The counts read 0 when the answer omits them.
 */
package com.elvovo.project.beans;

/**
 * Answer of GetHuiBenDetail: one picture book.
 */
public class HuiBenDetailBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String cover;
        private int wordsNum;
        private int sentenceNum;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getWordsNum() {
            return wordsNum;
        }

        public int getSentenceNum() {
            return sentenceNum;
        }
    }
}
