package com.l308.appbuilder;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
