package com.talnoza;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
