// Stand-in for the Honor IAP SDK, which no registry serves here.
package com.hihonor.iap.sdk.bean;

public class ProductOrderIntentReq {
    /**
     * Stored with no getter, so launchPayFlow treats every product type alike.
     */
    private int productType;
    private String productId;
    private String developerPayload;

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
