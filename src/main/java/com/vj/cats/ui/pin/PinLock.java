package com.vj.cats.ui.pin;

import com.github.orangegangsters.lollipin.lib.managers.AppLock;

/**
 * What the PIN screen is opened for; value is the lollipin lock type it passes on.
 */
public enum PinLock {
    CREATE_PIN(AppLock.ENABLE_PINLOCK),
    DISABLE_PIN(AppLock.DISABLE_PINLOCK),
    CHANGE_PIN(AppLock.CHANGE_PIN),
    ENTER_PIN(AppLock.UNLOCK_PIN);

    public final int value;

    PinLock(int value) {
        this.value = value;
    }
}
