// Stand-in for the Honor game-center SDK (sign-in and IAP), which no registry serves here; the
// real one talks to Honor's services. It answers not signed in and unpaid unless a test's own
// call changes that, and signs nothing with an Honor key, so owned purchases never verify.
package com.hihonor.gamecenter.gcjointsdk.sdk;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hihonor.gamecenter.fallback.init.AntiAddictionCallback;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.IsEnvReadyResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.hihonor.iap.sdk.tasks.Task;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GCJointSdk {
    public static final int PRODUCT_OWNED = 10406;
    private static Application application;
    private static AntiAddictionCallback antiAddictionCallback;
    private static String openId, unionId;
    private static boolean iapAvailable = true, payAllowed;
    private static final Map<String, PurchaseProductInfo> owned = new LinkedHashMap<>();

    public static void setApplication(Application app) {
        application = app;
    }

    /** A test's own calls: sign an account in, take IAP away, let payment through, exit. */
    public static void signIn(String openid, String unionid) {
        openId = openid;
        unionId = unionid;
    }

    public static void setIapAvailable(boolean available) {
        iapAvailable = available;
    }

    public static void setPayAllowed(boolean allowed) {
        payAllowed = allowed;
    }

    public static void exitForAntiAddiction() {
        antiAddictionCallback.onExit();
    }

    public static void reset() {
        signIn(null, null);
        iapAvailable = true;
        payAllowed = false;
        owned.clear();
    }

    /**
     * No Honor service is asked: init succeeds only after signIn has set a unionId, and the token
     * is a fresh random UUID.
     */
    public static void init(AppParams params, APICallback callback) {
        antiAddictionCallback = params.antiAddictionCallback;
        ApiException error = check(unionId != null, 2, "not signed in");
        if (error != null) {
            callback.onFailure(error.errorCode, error.message);
            return;
        }
        JsonObject account = new JsonObject();
        account.addProperty("token", UUID.randomUUID().toString());
        account.addProperty("openid", openId);
        account.addProperty("unionId", unionId);
        callback.onSuccess(account.toString());
    }

    /**
     * Readiness here is just the iapAvailable flag a test sets, nothing about the device.
     */
    public static Task<IsEnvReadyResult> checkEnvReady() {
        ApiException error = check(iapAvailable, 3, "IAP unavailable");
        return new Task<>(error == null ? new IsEnvReadyResult() : null, error);
    }

    /**
     * The activity is ignored and no payment screen opens; the outcome comes only from payAllowed
     * and the owned map.
     */
    public static void launchPayFlow(Activity activity, ProductOrderIntentReq req, IapClient.QuickPayCallback callback) {
        boolean unowned = true;
        for (PurchaseProductInfo purchase : owned.values()) {
            unowned &= !purchase.getProductId().equals(req.getProductId());
        }
        ApiException error = check(unowned, PRODUCT_OWNED, "product owned and not consumed");
        if (error == null) {
            error = check(payAllowed, 4, "not paid");
        }
        if (error != null) {
            callback.onFail(error);
            return;
        }
        PurchaseProductInfo purchase = new PurchaseProductInfo(req.getProductId(), req.getDeveloperPayload(),
                UUID.randomUUID().toString());
        owned.put(purchase.getPurchaseToken(), purchase);
        callback.onSuccess(new PurchaseResultInfo(), purchase);
    }

    public static Task<ConsumeResult> consumeProduct(ConsumeReq req) {
        PurchaseProductInfo purchase = owned.remove(req.getPurchaseToken());
        ApiException error = check(purchase != null, 5, "unknown purchase token");
        return new Task<>(error == null ? new ConsumeResult(new Gson().toJson(purchase)) : null, error);
    }

    /**
     * The request's product type and continuation token are ignored; each call returns every
     * unconsumed purchase at once.
     */
    public static Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        ApiException error = check(true, 0, null);
        List<String> purchases = new ArrayList<>(), signatures = new ArrayList<>();
        for (PurchaseProductInfo purchase : owned.values()) {
            String json = new Gson().toJson(purchase);
            purchases.add(json);
            signatures.add(digest(json));
        }
        return new Task<>(error == null ? new OwnedPurchasesResult(purchases, signatures) : null, error);
    }

    private static ApiException check(boolean ok, int code, String message) {
        if (application == null) {
            return new ApiException(1, "application not set");
        }
        return ok ? null : new ApiException(code, message);
    }

    /** Not a signature by Honor's key: a SHA-256 digest, which never verifies. */
    private static String digest(String json) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(json.getBytes()));
        } catch (Exception e) {
            return "";
        }
    }
}
