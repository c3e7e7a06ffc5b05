/*
 * List adapter over purchasable products. Each row shows a product's description and a button
 * labelled with its price, and a tap on the button starts the billing flow for that product on the
 * shared client.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

/**
 * One row per product: its description and a button with its price that starts the purchase.
 */
public class ProductAdapter extends ArrayAdapter<ProductDetails> {

    public final BillingClient billingClient;

    public ProductAdapter(Context context, List<ProductDetails> products, BillingClient billingClient) {
        super(context, R.layout.activity_coffee_row, products);
        this.billingClient = billingClient;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and fully rebound, and its old click listener is replaced, so
        // an earlier product's binding does not carry over.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.activity_coffee_row, parent, false);
        bindView(view, getItem(position));
        return view;
    }

    public void bindView(View view, final ProductDetails product) {
        ((TextView) view.findViewById(R.id.coffee_row_text)).setText(product.description);
        Button button = view.findViewById(R.id.coffee_row_button);
        button.setText(product.price);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase is built from the product's source object, not from its display
                // fields.
                billingClient.launchBillingFlow(new BillingFlowParams(product.source));
            }
        });
    }
}
