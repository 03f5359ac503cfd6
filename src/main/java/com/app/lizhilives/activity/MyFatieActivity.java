/*
 * Holds one public static boolean, shared process-wide, which starts false.
 */
package com.app.lizhilives.activity;

/**
 * Only the post flag of the "my posts" screen, which the list screens read and clear.
 */
public class MyFatieActivity {
    public static boolean fatie;
}
