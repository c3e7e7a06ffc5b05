package unnamed;

/** General file system constants. */
public interface FileSystemConstants {

    /** Default character encoding of the platform. */
    final String fileEncoding = System.getProperty("file.encoding");

    /** Path name separator of the platform. */
    final String fileSeparator = System.getProperty("file.separator");
}
