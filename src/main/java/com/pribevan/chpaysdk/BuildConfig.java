package com.pribevan.chpaysdk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
