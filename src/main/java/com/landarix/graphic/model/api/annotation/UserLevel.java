/*
 * Source-retained annotation naming the three user level ints, from official at 0 to normal at 2.
 */
package com.landarix.graphic.model.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UserLevel {
    int OFFICIAL = 0;
    int AUTHENTICATION = 1;
    int NORMAL = 2;
}
