/*
 * Serializable group of DataBean records plus labels; data starts as an empty list rather than
 * null.
 */
package com.app.lizhilives.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainBean implements Serializable {
    public List<DataBean> data = new ArrayList<>();
    public String code;
    public String zx;
    public int icon;
    public String title;
}
