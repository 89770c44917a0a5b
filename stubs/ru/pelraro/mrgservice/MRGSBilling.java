// Stand-in for the MRGS SDK's billing, as an unpaid store: products come back holding only their
// sku, a purchase fails as billing is unavailable, and restore finds nothing.
package ru.pelraro.mrgservice;

import android.util.Log;

import java.util.ArrayList;

public class MRGSBilling {

    private static final String TAG = "MRGSBilling";
    private static final MRGSBilling sInstance = new MRGSBilling();

    MRGSBillingDelegate mDelegate;

    public static MRGSBilling instance() {
        return sInstance;
    }

    public void setDelegate(MRGSBillingDelegate delegate) {
        mDelegate = delegate;
    }

    public void getProductsInfo(ArrayList<String> skuList) {
        ArrayList<MRGSPurchaseItem> items = new ArrayList<MRGSPurchaseItem>();
        for (String sku : skuList) {
            MRGSPurchaseItem item = new MRGSPurchaseItem();
            item.sku = sku;
            items.add(item);
        }
        mDelegate.loadProductsDidFinished(this, items);
    }

    public void buyItem(String sku) {
        MRGSPurchaseItem item = new MRGSPurchaseItem();
        item.sku = sku;
        mDelegate.purchaseFail(this, item, "Billing is unavailable");
    }

    public void restoreTransaction() {
        Log.i(TAG, "restoreTransaction(): nothing to restore");
    }

    public void closePayment(MRGSPurchaseItem item) {
        Log.i(TAG, "closePayment(" + item.sku + ", " + item.transactionId + ")");
    }
}
