/*
 * Tracks keys to report repeats. The first two distinct keys are kept in plain fields. A hash set
 * is created only when a third distinct key arrives, so objects with one or two keys never
 * allocate it.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParseException;

import java.util.HashSet;

public class DuplicateChecker
{
    public final Object value;
    public HashSet<String> seen;
    public String first, second;

    public DuplicateChecker(Object value) {
        this.value = value;
    }

    /**
     * The copy keeps the value but starts with no keys seen.
     */
    public DuplicateChecker copy() {
        return new DuplicateChecker(value);
    }

    public Object getValue() {
        return value;
    }

    /**
     * Returns true when the key was already seen. For "a", "b", "c", "b" the calls return false,
     * false, false, true; the last one matches through the second field.
     */
    public boolean markSeen(String key) throws JsonParseException
    {
        if (first == null) {
            first = key;
            return false;
        }
        if (key.equals(first)) {
            return true;
        }
        if (second == null) {
            second = key;
            return false;
        }
        if (key.equals(second)) {
            return true;
        }
        if (seen == null) {
            // The new set is seeded with the first two keys so later lookups need only the set.
            seen = new HashSet<>(16);
            seen.add(first);
            seen.add(second);
        }
        return !seen.add(key);
    }
}
