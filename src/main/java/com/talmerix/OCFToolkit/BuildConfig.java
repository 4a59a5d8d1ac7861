package com.talmerix.OCFToolkit;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
