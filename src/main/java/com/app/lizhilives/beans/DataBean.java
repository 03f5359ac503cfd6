/*
 * Serializable record of one draw, with a long opentimestamp beside the string fields.
 */
package com.app.lizhilives.beans;

import java.io.Serializable;

public class DataBean implements Serializable {
    public String expect;   //开奖期号
    public String opencode;   //开奖号码
    public String opentime;   //开奖时间
    public long opentimestamp;
}
