// Stand-in for the author's utility library com.utilslib (not served): the backend's addresses
// and the app's shared names.
package com.utilslib.utils;

public class Constants {
    /** The backend, set by the system property lizhi.server; this machine by default. */
    public static final String SERVER = System.getProperty("lizhi.server", "http://127.0.0.1:8080/");
    public static final String BBS = SERVER + "bbs";
    public static final String TuKu = SERVER + "tuku";
    /** Where posts and edits go. */
    public static final String Fatie = SERVER + "fatie";
    /** The Title extra that opens FaTeiActivity to edit a post. */
    public static final String FTIE = "修改帖子";
    /** The Title extras of the square's and the favourites' article pages. */
    public static final String SQ = "广场详情";
    public static final String SCTT = "收藏详情";
    /** The classes one can post in, the child classes of 68 on the backend; one index for both. */
    public static final String[] classname = {"励志故事", "人生感悟", "名人名言"};
    public static final String[] classid = {"69", "70", "71"};
}
