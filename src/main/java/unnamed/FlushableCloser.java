/*
 * Implements Closeable and Flushable with flush and close methods that do nothing.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public final class FlushableCloser implements Closeable, Flushable {

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
