/*
 * copyStream is the base: copyFile opens the source and hands it over, and copyFolder walks a tree
 * calling copyFile for each file. move tries a rename first and falls back to copy then delete.
 * deleteFile works depth-first, so a folder is emptied before its own delete.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy, move and delete.
 */
public final class FileUtil {

    public static void copyStream(InputStream in, File target) throws IOException {
        // A null stream becomes an IOException naming the target, before any output file is
        // opened.
        if (in == null) {
            throw new IOException("No stream for " + target);
        }
        // try-with-resources closes both the input and the output, even when a read or write
        // throws.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        copyStream(new FileInputStream(source), target);
    }

    public static void move(File source, File target) throws IOException {
        // A rename can fail, for example across file systems. The bytes are then copied and the
        // source deleted; if that delete fails an IOException is thrown and the copy stays.
        if (!source.renameTo(target)) {
            copyFile(source, target);
            if (!source.delete()) {
                throw new IOException("Cannot delete " + source);
            }
        }
    }

    /**
     * Deletes a file or a folder with its contents; false when something stays.
     */
    public static boolean deleteFile(File file) {
        // listFiles gives null for a plain file, so a file skips the loop. The children's results
        // are ignored, but anything left inside makes the folder's own delete return false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies a folder's contents into another, replacing files of the same name.
     */
    public static void copyFolder(File source, File target) throws IOException {
        // The target folder is made first, so a source that lists nothing still leaves an empty
        // target behind.
        target.mkdirs();
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File to = new File(target, child.getName());
            if (child.isDirectory()) {
                copyFolder(child, to);
            } else {
                copyFile(child, to);
            }
        }
    }
}
