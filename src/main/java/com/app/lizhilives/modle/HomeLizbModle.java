/*
 * Maps the answer that builds the home groups. info.list has one entry per class, named by
 * classname, and each entry's nlist holds that class's articles with aid, classid and title. The
 * fields are filled by a JSON mapper, so a missing list stays null and callers must check it.
 */
package com.app.lizhilives.modle;

import java.util.List;

/**
 * The answer to GetClassList: the child classes, each with its article titles.
 */
public class HomeLizbModle {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String classname;
            private List<NlistBean> nlist;

            public String getClassname() {
                return classname;
            }

            public List<NlistBean> getNlist() {
                return nlist;
            }

            public static class NlistBean {
                private String aid;
                /**
                 * Each article carries its own classid, so a row can name its class without
                 * looking back at the group entry.
                 */
                private String classid;
                private String title;

                public String getAid() {
                    return aid;
                }

                public String getClassid() {
                    return classid;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
