/*
 * Carries per-entry settings for writing a ZIP file, with defaults set in the instance
 * initializer. clone makes a shallow copy, so a copy shares the password array and the time zone
 * object with the original.
 */
package unnamed;

import java.util.TimeZone;

/**
 * Class containing the parameters used for entries in the ZIP file
 */
public class ZipParameters implements Cloneable {

    public int compressionMethod;
    public boolean encryptFiles;
    public int encryptionMethod;
    public boolean readHiddenFiles;
    public boolean includeRootFolder;
    public String defaultFolderPath;
    public String fileNameInZip;
    public String rootFolderInZip;
    public int sourceFileCrc;
    public char[] password;
    public int aesKeyStrength;
    public int lastModifiedTime;
    public boolean overwriteFiles;
    public TimeZone timeZone;

    {
        // 8 = deflate
        compressionMethod = 8;
        encryptFiles = false;
        includeRootFolder = true;
        sourceFileCrc = -1;
        lastModifiedTime = -1;
        overwriteFiles = true;
        // Captures the default time zone when the object is built, not when the parameters are
        // later used.
        timeZone = TimeZone.getDefault();
    }

    /**
     * Sets whether the files are encrypted.
     *
     * @param encryptFiles
     */
    public void setEncryptFiles(boolean encryptFiles) {
        this.encryptFiles = encryptFiles;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
