package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public final class FlushableCloser implements Closeable, Flushable {


}
