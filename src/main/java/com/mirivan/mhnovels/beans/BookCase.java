/*
 * Gson fills this from the server's JSON book-list replies. zt is the status code, which the
 * callers that check it treat as success when it is 1, and info.list holds the books. ListBean is
 * Serializable so one book can travel in an Intent extra to DetailActivity01. Every book field is
 * kept as the String parsed, with no conversion or checking here.
 */
package com.mirivan.mhnovels.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A list of books: the user's shelf (with favaid), a category's books or the recommended ones.
 */
public class BookCase {

    /**
     * 1 means the request succeeded. TuiJianFragment and WenZhangFragment01 read info only in that
     * case.
     */
    private int zt;
    private InfoBean info;

    public int getZt() {
        return zt;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Gson leaves this null when the reply has no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            /**
             * Id of the shelf entry, distinct from bid; deleteBookCase sends this one.
             */
            private String favaid;
            /**
             * Book id, sent by addBookCase and passed to the review screen.
             */
            private String bid;
            private String bclassid;
            private String btitle;
            private String rate;
            /**
             * Cover path, possibly relative; run it through DataServer.gethttps before loading it.
             */
            private String titlepic;
            private String classname;
            private String smalltext;
            private String status;
            private String writer;
            private String onclick;
            private String number;
            /**
             * DetailActivity01 passes this to DateFormatUtils.format as is.
             */
            private String uptime;

            public String getFavaid() {
                return favaid;
            }

            public String getBid() {
                return bid;
            }

            public String getBclassid() {
                return bclassid;
            }

            public String getBtitle() {
                return btitle;
            }

            public String getRate() {
                return rate;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getClassname() {
                return classname;
            }

            public String getSmalltext() {
                return smalltext;
            }

            public String getStatus() {
                return status;
            }

            public String getWriter() {
                return writer;
            }

            public String getOnclick() {
                return onclick;
            }

            public String getNumber() {
                return number;
            }

            public String getUptime() {
                return uptime;
            }
        }
    }
}
