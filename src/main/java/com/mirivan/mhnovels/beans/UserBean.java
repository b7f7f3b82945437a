/*
 * Gson target for the login reply. zt is the status, with 1 for success, and info carries the
 * profile fields that LoginActivity copies into shared preferences under matching keys.
 */
package com.mirivan.mhnovels.beans;

public class UserBean {

    private int zt;
    private InfoBean info;

    public int getZt() {
        return zt;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String userid;
        private String username;
        private String truename;
        /**
         * Saved as "rnd". It is part of the session that DataServer.user sends with userid and
         * username.
         */
        private String rnd;
        private String groupname;
        /**
         * May be a relative path; LoginActivity expands it with gethttps before saving it.
         */
        private String userpic;
        /**
         * Replaces the stored pid after login, and the next login sends it back.
         */
        private String pid;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getTruename() {
            return truename;
        }

        public String getRnd() {
            return rnd;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getUserpic() {
            return userpic;
        }

        public String getPid() {
            return pid;
        }
    }
}
