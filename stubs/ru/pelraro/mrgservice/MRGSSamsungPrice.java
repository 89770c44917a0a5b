// Stand-in for the MRGS SDK's Samsung prices: keeps each product's price.
package ru.pelraro.mrgservice;

import java.util.HashMap;
import java.util.Map;

public class MRGSSamsungPrice {

    private static final MRGSSamsungPrice sInstance = new MRGSSamsungPrice();

    private final Map<String, MRGSMap> mPrices = new HashMap<String, MRGSMap>();

    public static MRGSSamsungPrice instance() {
        return sInstance;
    }

    public synchronized void addProductPrice(String productId, String priceId, double priceUsd) {
        MRGSMap price = new MRGSMap();
        price.put("priceId", priceId);
        price.put("priceUsd", priceUsd);
        mPrices.put(productId, price);
    }
}
