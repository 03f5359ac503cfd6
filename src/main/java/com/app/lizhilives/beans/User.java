/*
 * Keeps one shared User in a static field, created on the first getUser call and carrying zt, a
 * text string and a UserInfo. setUser replaces it, and after setUser(null) the next getUser builds
 * a new empty one.
 */
package com.app.lizhilives.beans;

import com.utilslib.utils.UserInfo;

public class User {

    private static User user = null;
    private int zt;
    private String text;
    private UserInfo info;


    public static User getUser() {
        return (user == null ? user = new User() : user);
    }

    public static void setUser(User user) {
        User.user = user;
    }


    public int getZt() {
        return zt;
    }

    public void setZt(int zt) {
        this.zt = zt;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }
}
