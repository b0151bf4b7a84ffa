package com.manager.act.pro;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
