/*
 * Holds a nullable flag and the time it was last seen. reset and clear do the same thing: set the
 * flag to false and drop the time.
 */
package unnamed;

import org.joda.time.LocalDateTime;

public class TrackedFlag {

    public Boolean enabled;

    public LocalDateTime lastSeen;

    public Boolean getEnabled() {
        // A null flag reads as false, which avoids unboxing a null Boolean.
        return enabled != null && enabled;
    }

    public void reset() {
        enabled = false;
        lastSeen = null;
    }

    public void clear() {
        this.enabled = false;
        this.lastSeen = null;
    }

}
