// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): a purchase as the billing service describes it in JSON.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public final JSONObject originalJson;

    public Purchase(String json) throws JSONException {
        this.originalJson = new JSONObject(json);
    }
}
