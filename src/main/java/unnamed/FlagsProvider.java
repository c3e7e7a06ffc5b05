package unnamed;

/**
 * Feature flags that depend on purchases and the trial.
 */
public interface FlagsProvider {

    /**
     * Store product ids: the one-time premium upgrade, the subscription, and the time-limited pass.
     */
    String PRODUCT_1 = "bills_premium";
    String PRODUCT_2 = "bills_subscription";
    String PRODUCT_3 = "bills_pass";
}
