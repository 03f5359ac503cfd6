/*
 * One parsed banner; getPic gives the image address that a pager page loads.
 */
package com.app.lizhilives.modle;

/**
 * One banner of the backend's GetBanner answer: the address of its image.
 */
public class BannerUrl {
    private String pic;

    public String getPic() {
        return pic;
    }
}
