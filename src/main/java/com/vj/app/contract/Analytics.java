/*
 * Contract for reporting usage events as a category, action and label taken from the enums below,
 * and for logging an error with a message and its throwable.
 */
package com.vj.app.contract;

/**
 * Usage and error events of the app.
 */
public interface Analytics {

    enum Category {
        App, ActionBar, Button, Options, Screen, UI
    }

    enum Action {
        Copy, Create, Delete, Disabled, Display, Open, Select, Share, Tap, Update
    }

    enum Label {
        Backup, Bills, EXIT, Export, GoogleDrive, Notification, PAY_WITHDRAW, PlayStore, RateApp, RECEIVE_DEPOSIT, Restore,
        StartupScreen, WelcomeTutorial
    }

    void track(Category category, Action action, Label label);

    void logError(String message, Throwable e);
}
