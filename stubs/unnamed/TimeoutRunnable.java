// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): reports a consume that took too long.
package unnamed;

public class TimeoutRunnable implements Runnable {

    public final ConsumeListener listener;

    public TimeoutRunnable(ConsumeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onConsumeResponse(BillingResponse.SERVICE_TIMEOUT, null);
    }
}
