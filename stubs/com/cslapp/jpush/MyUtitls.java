// Stand-in for the author's library com.cslapp.jpush (not served): keyboard helper.
package com.cslapp.jpush;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class MyUtitls {
    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
