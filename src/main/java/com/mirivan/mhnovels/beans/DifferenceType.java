/*
 * Gson target for the category reply from requestType. info.list holds one entry per category with
 * its id, name and count. Entries are Serializable, and PractiseFragment hands a whole entry to
 * BookTypeActivity.start.
 */
package com.mirivan.mhnovels.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The book categories, with the number of books in each.
 */
public class DifferenceType {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            /**
             * The id that requestBookList sends as bclassid.
             */
            private String bclassid;
            private String classname;
            private String num;

            public String getBclassid() {
                return bclassid;
            }

            public String getClassname() {
                return classname;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
