// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): a product as the billing service describes it in JSON.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    public final JSONObject json;

    public SkuDetails(String json) throws JSONException {
        this.json = new JSONObject(json);
    }
}
