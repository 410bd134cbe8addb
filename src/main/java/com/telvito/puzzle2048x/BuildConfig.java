package com.telvito.puzzle2048x;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
