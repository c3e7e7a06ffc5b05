// Stands in for the RippleView library's (com.andexert.library) listener, which lollipin 2.0.0's
// keyboard buttons implement: told when a ripple has finished.
package com.andexert.library;

public interface RippleAnimationListener {

    void onRippleAnimationEnd();
}
