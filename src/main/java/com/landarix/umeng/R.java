package com.landarix.umeng;

public final class R {

    private R() {
    }
}
