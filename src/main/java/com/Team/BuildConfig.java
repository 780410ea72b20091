package com.Team;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
