// Stand-in for the MRGS SDK's purchase item.
package ru.pelraro.mrgservice;

public class MRGSPurchaseItem {
    public String sku;
    public String price;
    public String title;
    public String type;
    public String description;
    public MRGSMap dictionary;
    public String transactionId;
    public int resultCode;
}
