// Stand-in for the author's utility library com.utilslib (not served): whether the update check
// was asked for from the settings screen.
package com.utilslib.utils.htpp;

public class Upgrade {
    private static final Upgrade instance = new Upgrade();
    private boolean seting;

    public static Upgrade getInstanst() {
        return instance;
    }

    public boolean isSeting() {
        return seting;
    }

    public void setSeting(boolean seting) {
        this.seting = seting;
    }
}
