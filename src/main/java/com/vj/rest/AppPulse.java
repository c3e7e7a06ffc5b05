package com.vj.rest;

/**
 * What the app's server last said about this version.
 */
public class AppPulse {

    public boolean uptoDate = true;

    public boolean isUptoDate() {
        return uptoDate;
    }
}
