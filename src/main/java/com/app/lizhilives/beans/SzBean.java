/*
 * Serializable holder of two arrays and two strings, all public fields.
 */
package com.app.lizhilives.beans;

import java.io.Serializable;

public class SzBean implements Serializable {
    public String[] msg;
    public String gg;
    public String time;
    public int[] arr;
}
