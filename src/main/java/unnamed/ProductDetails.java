/*
 * Takes productId, price and description from the first SkuDetails' JSON and keeps the second
 * argument as source; optString yields an empty string for a missing key.
 */
package unnamed;

public class ProductDetails {

    public String productId;

    public String price;

    public String description;

    public SkuDetails source;

    public ProductDetails(SkuDetails info, SkuDetails source) {
        productId = info.json.optString("productId");
        info.json.optString("title");
        price = info.json.optString("price");
        description = info.json.optString("description");
        this.source = source;
    }
}
