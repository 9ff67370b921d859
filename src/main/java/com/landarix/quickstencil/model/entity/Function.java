/*
 * Mutable entry for one home function: icon and name resource ids, a route path and an event
 * string, plus red-dot and NEW badge flags that start false.
 */
package com.landarix.quickstencil.model.entity;

public class Function {
    public int iconRid;
    public int nameRid;
    public String routePath;
    public boolean showRedDot = false;
    public boolean showRedNEW = false;
    public String event;

    public Function(int iconRidParam, int nameRidParam, String path, String eventParam) {
        iconRid = iconRidParam;
        nameRid = nameRidParam;
        routePath = path;
        event = eventParam;
    }
}
