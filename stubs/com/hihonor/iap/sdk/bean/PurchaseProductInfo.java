// Stand-in for the Honor IAP SDK, which no registry serves here.
package com.hihonor.iap.sdk.bean;

public class PurchaseProductInfo {
    private String productId;
    private String developerPayload;
    private String purchaseToken;
    /**
     * Never set here, so getPurchaseState gives 0 for every purchase.
     */
    private int purchaseState;

    public PurchaseProductInfo(String productId, String developerPayload, String purchaseToken) {
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
