package com.obradex.yuans.main;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
