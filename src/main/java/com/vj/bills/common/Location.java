package com.vj.bills.common;

/**
 * App storage places. getPath() is a format string; the profile picture name takes the
 * instance id.
 */
public enum Location {
    DOCS("docs"),
    BACKUPS("backups"),
    REPORTS("reports"),
    PROFILE_PIC_DIR_NAME("profile"),
    PROFILE_PIC_NAME("profile_%d.jpg");

    private final String path;

    Location(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
