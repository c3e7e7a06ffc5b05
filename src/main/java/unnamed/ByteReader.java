package unnamed;

import net.lingala.zip4j.exception.ZipException;

/**
 * Reads a specific amount of bytes from a source.
 */
public interface ByteReader {
    /**
     * Reads a certain amount of bytes from the source.
     *
     * @param data      The buffer into which the data is read.
     * @param offset    The start offset in data at which the data is written.
     * @param readLimit The maximum amount of bytes to read.
     */
    int readBytes(byte[] data, int offset, int readLimit) throws ZipException;
}
