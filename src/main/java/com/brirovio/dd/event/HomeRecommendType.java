/*
 * Carries a public int tab index, assigned as given by its constructor.
 */
package com.brirovio.dd.event;

public class HomeRecommendType {
    public int tabIndex;

    public HomeRecommendType(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
