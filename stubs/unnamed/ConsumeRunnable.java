// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): consumes one purchase when run.
package unnamed;

public class ConsumeRunnable implements Runnable {

    public final BillingClientImpl client;
    public final ConsumeParams params;
    public final ConsumeListener listener;

    public ConsumeRunnable(BillingClientImpl client, ConsumeParams params, ConsumeListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        client.consume(params, listener);
    }
}
