/*
 * Has only getters, so the fields are filled from outside by JSON mapping. getInfo gives the
 * nested article with its aid and newstext, and keys absent from the answer leave their fields
 * null.
 */
package com.app.lizhilives.beans;

/**
 * The answer to GetInfo: one article.
 */
public class Content {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String aid;
        private String newstext;

        public String getAid() {
            return aid;
        }

        public String getNewstext() {
            return newstext;
        }
    }
}
