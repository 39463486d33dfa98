/*
 * Reads a product's id and type from a JSON object; optString yields an empty string when a key is
 * absent.
 */
package billing;

import org.json.JSONObject;

public final class ProductEntry {

    public final String productId;
    public final String productType;

    public ProductEntry(JSONObject product) {
        this.productId = product.optString("productId");
        this.productType = product.optString("type");
    }
}
