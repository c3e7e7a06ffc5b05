package unnamed;

/**
 * The shared helpers of AppUtils, as some files name them.
 */
public class FileUtils extends AppUtils {
}
