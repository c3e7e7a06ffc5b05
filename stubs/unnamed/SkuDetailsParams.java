// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): which products a query asks for, and of which type.
package unnamed;

import java.util.List;

public class SkuDetailsParams {

    public String skuType;
    public List<String> skusList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skusList = skus;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
