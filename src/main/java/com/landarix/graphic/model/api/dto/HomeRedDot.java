/*
 * Whether the app-wide red dot should show; the no-arg constructor leaves it false.
 */
package com.landarix.graphic.model.api.dto;

public class HomeRedDot {
    public boolean show;

    public HomeRedDot() {
    }

    public HomeRedDot(boolean show) {
        this.show = show;
    }
}
