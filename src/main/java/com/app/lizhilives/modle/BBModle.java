/*
 * Maps one page of the list answer. info holds num, the total kept as a string, and list, that
 * page's rows, each an article with its class, title, author, time and short text. The fields are
 * read-only and filled by a JSON mapper, so a key missing from the answer leaves its field null.
 */
package com.app.lizhilives.modle;

import java.util.List;

/**
 * The answer to GetList: one page of articles and the total count.
 */
public class BBModle {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * num stays text, so comparing it with a row count needs parsing first, and it is null
         * when the key is absent.
         */
        private String num;
        private List<ListBean> list;

        public String getNum() {
            return num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String aid;
            private String classid;
            private String classname;
            private String title;
            private String username;
            private String newstime;
            private String smalltext;

            public String getAid() {
                return aid;
            }

            public String getClassid() {
                return classid;
            }

            public String getClassname() {
                return classname;
            }

            public String getTitle() {
                return title;
            }

            public String getUsername() {
                return username;
            }

            public String getNewstime() {
                return newstime;
            }

            public String getSmalltext() {
                return smalltext;
            }
        }
    }
}
