// Sign-in stand-in for the author's library com.utilslib (not served): the app has no sign-in of
// its own, so this answers the user saved in the preferences (userid, username, rnd), if any.
package com.utilslib.utils;

public class UserInfo {
    private String userid, username, rnd;

    public static UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        info.userid = SharedPreUtils.preferences.getString("userid", null);
        info.username = SharedPreUtils.preferences.getString("username", null);
        info.rnd = SharedPreUtils.preferences.getString("rnd", null);
        return info;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getRnd() {
        return rnd;
    }
}
