// Stand-in for the author's library com.mygeneral (not served): the application base class.
package com.mygeneral;

import android.app.Application;

public class BaseApplication extends Application {
}
