package com.l308.appbuilder.app9751;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
