// Stand-in for the Honor IAP SDK, which no registry serves here.
package com.hihonor.iap.sdk.bean;

public class OwnedPurchasesReq {
    private int productType;
    private String continuationToken;

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }
}
