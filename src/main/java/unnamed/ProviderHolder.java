package unnamed;

/**
 * The licence guard (TrialGuard): the store licence check and the device clock check.
 */
public interface ProviderHolder {

    void checkLicense(BaseActivity activity);

    long[] checkTimeTampering();
}
