package com.mirivan.mhnovels.beans;

import java.util.List;

/**
 * The user's reviews, each with its book's title and its time in unix seconds.
 */
public class MyPostEntity {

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
            private String title;
            private String newstime;

            public String getTitle() {
                return title;
            }

            public String getNewstime() {
                return newstime;
            }
        }
    }
}
