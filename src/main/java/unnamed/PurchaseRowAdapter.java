/*
 * Binds a product row. When the feature flags say the product is already owned, the row shows a
 * done icon, a purchased label and a disabled button. Three known product ids are checked against
 * different flags. Any other row, and any row that is not owned, hides the icon and falls through
 * to the superclass binding. Owned rows return before super.bindView, so the superclass does not
 * fill them.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.List;

public class PurchaseRowAdapter extends ProductAdapter
{
    public BaseActivity _activity;

    public PurchaseRowAdapter(BaseActivity activity, List<ProductDetails> inventory, BillingClient client)
    {
        super(activity, inventory, client);
        _activity = activity;
    }

    @Override
    public void bindView(View view, ProductDetails detail)
    {
        Button button = view.findViewById(R.id.coffee_row_button);

        ImageView purchased = view.findViewById(R.id.coffee_row_image);
        if(detail.productId.equals(FlagsProvider.PRODUCT_1))
        {
            FeatureFlags p = (FeatureFlags)
                    ((AppComponent2)_activity.getComponent()).features;
            // PRODUCT_1 counts as owned when premium is active or when either PRODUCT_2 or
            // PRODUCT_1 itself was purchased.
            boolean canPremium = !p.isPremium() && !p.isPurchased(FlagsProvider.PRODUCT_2) && !p.isPurchased(FlagsProvider.PRODUCT_1);
            if(!canPremium)
            {
                showPurchased(button, purchased);
                return;
            } else {
                button.setEnabled(true);
            }
        }
        else if(detail.productId.equals(FlagsProvider.PRODUCT_2))
        {
            FeatureFlags p = (FeatureFlags)
                    ((AppComponent2)_activity.getComponent()).features;
            if(p.isSubscribed())
            {
                showPurchased(button, purchased);
                return;
            } else {
                button.setEnabled(true);
            }
        }
        else if(detail.productId.equals(FlagsProvider.PRODUCT_3))
        {
            FeatureFlags p = (FeatureFlags)
                    ((AppComponent2)_activity.getComponent()).features;
            if(p.isOwned())
            {
                showPurchased(button, purchased);
                return;
            }
            else if(p.isExpired())
            {
                ImageView image = view.findViewById(R.id.coffee_row_image);
                image.setVisibility(View.GONE);
                super.bindView(view, detail);
                // Disabled after super.bindView, overriding whatever state the superclass set, so
                // an expired PRODUCT_3 shows its normal row with a disabled button.
                button.setEnabled(false);
                return;
            } else {
                button.setEnabled(true);
            }
        }

        ImageView image = view.findViewById(R.id.coffee_row_image);
        image.setVisibility(View.GONE);
        super.bindView(view, detail);
    }

    /**
     * Touches only the button and the icon; every caller returns right after it.
     */
    public  void showPurchased(Button button, ImageView purchased)
    {
        purchased.setImageResource(R.drawable.ic_vector_done);
        purchased.setVisibility(View.VISIBLE);
        button.setText(R.string.feature_purchased);
        button.setEnabled(false);
    }
}
