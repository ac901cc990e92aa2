/*
 * Wraps the GCJointSdk game-center library for login, in-app purchase and recovery of unconsumed
 * purchases, and hands results back through LoginCallback and ResultCallback. A successful login
 * stores the account's unionId in static state. A purchase needs CheckPayReady (reached through
 * start) to succeed first, because it sets the isIapReady flag that Pay checks. Pay then stores
 * its callback in a static field that the pay-flow listener reads, and a successful payment is
 * consumed at once. obtainOwnedPurchases fetches owned purchases, checks each signature with
 * RSAUtil against the embedded public key, consumes verified purchased items and returns their
 * developer payload, which Pay set from the product index.
 */
package com.mellanex.popstar.honorSDK;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.mellanex.popstar.popStarA;
import com.hihonor.gamecenter.fallback.init.AntiAddictionCallback;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams;
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.framework.utils.JsonUtil;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.IsEnvReadyResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.hihonor.iap.sdk.tasks.OnFailureListener;
import com.hihonor.iap.sdk.tasks.OnSuccessListener;

import java.security.PublicKey;
import java.util.List;

import org.json.JSONObject;

public class HonorSDK {
    private static final String AppId = "YOUR_HONOR_APP_ID";
    private static final String PUBLIC_KEY = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAkpNi7uwYOZjfGKXfYABiSroPUqixh0Cbcond8gC+c27r9Lq45lzS4ofIQH0M05cFDuTv7jWUmsyTdQRw5QEZ7nFetlxWg/oExEsW+QfdYFbk1RFXbZ7a6E6a5r6r5wXo5Rm0IUmcsaj75CqFINDvGUuy2szm7r3yUYOzR2sgXU3NVCSkpFO0nBF8ZUplAZfOd4iGq5Weh1kf8eqW9bWIWQY8Th/OJL2zecAvpFqWErJ2bdAYNJ7x1NBvWxxUtfJZMYgfenGkWxbDEiegYdjZJfnlexmU4irw9AW1JFyD/ZhfZ4v4mE6qjpzTXzz4Z/8V3w+UYi2e33a/DzhZQ8DHJzr+6Ici/9bYThNjRKyOeMK0apQppMucRqEJgtj/tSsYz4xnhPtHKl5jkDX/G57cbyw7+m482FGs8guQg7ljVR9SwuuiS3uo/zHKITpL3n+m9hvCQwHEKmVtpDC2EULBfB/DyrXMhS0wkmZ2oQKtD2548kGr0DABVQoqYsMkpR1lAgMBAAE=";
    /**
     * Set to the unionId from a successful login and stays null until then.
     */
    private static String mUserId;
    private static final int REQUEST_CODE_PAY = 1001; // 支付请求码
    /**
     * Callback of the most recent Pay call. The pay-flow listener in PayWithProductId reports
     * through whatever is stored here when the flow ends, so a second Pay made before the first
     * finishes takes over the reporting.
     */
    private static ResultCallback payResult;

    public static final boolean isSandbox=false; // 测试支付

    /**
     * Returns an empty string rather than null before any login has succeeded.
     */
    public static String getUserId(){
        return mUserId==null?"":mUserId;
    }

    /**
     * Only passes the Application on to GCJointSdk; login and payment setup happen in init and
     * start.
     */
    public static void InitOnApplication(Application app) {
        GCJointSdk.setApplication(app);
    }

    /**
     * Initialises the SDK with the app id and an anti-addiction exit hook. The login outcome
     * arrives asynchronously on the APICallback, where a successful result is parsed as JSON.
     */
    public static void init(Activity act, final LoginCallback cb) {
        GCJointSdk.init(new AppParams.Builder()
                .setAppId(AppId)
                .setAntiAddictionCallback(
                            new AntiAddictionCallback() {
                                @Override
                                public void onExit() {
                                    log("onExit");
                                    // The anti-addiction exit is forwarded to the caller's onExit
                                    // and nothing else happens here.
                                    cb.onExit();
                                }
                            })
                .build(),
                new APICallback() {
                    @Override
                    public void onSuccess(String result) {
                        log("onSuccess");
                        // getString throws if token, openid or unionId is missing, so a reply that
                        // lacks any of them ends in cb.onFailure with the exception message
                        // instead of onSuccess.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String token = jsonObject.getString("token");
                            String openId = jsonObject.getString("openid");
                            String unionId = jsonObject.getString("unionId");

                            log("token received, length=" + token.length());
                            log("openId=" + openId);
                            log("unionId=" + unionId);
                            // The unionId, not the openId, becomes the user id reported to the
                            // caller and returned by getUserId.
                            mUserId = unionId;
                            cb.onSuccess(mUserId);
                        } catch (Exception e) {
                            cb.onFailure(e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The SDK error code is logged, but only the message reaches the caller.
                        log("onFailure:code=" + errorCode + " msg=" + errorMsg);
                        cb.onFailure(errorMsg);
                    }
                }
        );
    }

    /**
     * Product ids indexed by the iapIndex argument of Pay; a product's position in this array also
     * fixes the order number sent as developer payload.
     */
    private static String[] iapOrder={
            "coins_118",
            "coins_268",
            "coins_458",
            "coins_888",
            "coins_2688",
            "coins_4888"
    };

    /**
     * Payment setup only runs the environment check, which must succeed before Pay will proceed.
     */
    public static void start(Activity act, ResultCallback rc) {
        CheckPayReady(act,rc);
    }

    /**
     * An out-of-range index returns at once without calling payResult. The order number is the
     * index plus three: index 0 ("coins_118") gives "3" and index 5 ("coins_4888") gives "8". It
     * travels as developer payload and comes back from obtainOwnedPurchases.
     */
    public static void Pay(Activity act,int iapIndex, ResultCallback payResult) {
        if(iapIndex<0||iapIndex>=iapOrder.length){
            return;
        }
        String orderNo = String.valueOf(iapIndex+3);
        Pay(act, iapOrder[iapIndex],orderNo,payResult);
    }
        public static void Pay(Activity act, String orderID,String orderNo,final ResultCallback payResult) {
        // isIapReady stays false until CheckPayReady succeeds, so calling Pay before that fails
        // here with the toast and onFailure.
        if (!isIapReady) {
            Toast.makeText(act,"iap在账户当前区域不可用",Toast.LENGTH_SHORT).show();
            payResult.onFailure("iap在账户当前区域不可用");
            return;
        }
        // Stored statically because the pay-flow listener below reports through this field, not
        // through a parameter.
        HonorSDK.payResult = payResult;
        PayWithProductId(act,  orderID,orderNo);
    }

    /**
     * Written only by CheckPayReady: true after a successful environment check, false after a
     * failed one.
     */
    private static boolean isIapReady = false;

    /**
     * Runs asynchronously: cb fires from the SDK listener, with an empty message on success and
     * the ApiException message on failure. The flag changes before cb runs, so cb can call Pay
     * directly.
     */
    public static void CheckPayReady(Activity act, final ResultCallback cb) {
        GCJointSdk.checkEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult o) {
                // success
                isIapReady = true;
                cb.onSuccess("");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(ApiException e) {
                isIapReady = false;
                cb.onFailure(e.message);
            }
        });
    }

    public static void PayWithProductId(final Activity act, String productId, String developerPayload) {
        ProductOrderIntentReq orderIntentReq = new ProductOrderIntentReq();
        // Uses the same product type value, 0, as the owned-purchases request in
        // obtainOwnedPurchases.
        orderIntentReq.setProductType(0);
        orderIntentReq.setProductId(productId);
        // The developer payload is the order number built by Pay; obtainOwnedPurchases later
        // passes it to its callback.
        orderIntentReq.setDeveloperPayload(developerPayload);
        //环境校验成功后继续操作
        GCJointSdk.launchPayFlow(act, orderIntentReq, new IapClient.QuickPayCallback() {
            @Override
            public void onSuccess(PurchaseResultInfo purchaseResultInfo, PurchaseProductInfo purchaseProductInfo) {
                // Success is reported before consumption is attempted. ConsumeProduct runs with a
                // null callback, so its outcome never reaches the caller.
                payResult.onSuccess("支付成功");
                ConsumeProduct(act,purchaseProductInfo,null);
            }

            @Override
            public void onFail(ApiException exception) {
                log(String.format("createProductOrderIntent: %d %s", exception.errorCode, exception.message));
                payResult.onFailure(exception.message);
                // After the failure has been reported, this error code also triggers
                // popStarA.ObtainOwnedPurchases.
                if (exception.errorCode == 10406) { // 该产品存在未消耗订单
                    popStarA.ObtainOwnedPurchases();
                }
            }
        });
    }

    /**
     * Consumes a purchase by its purchase token. The callback may be null, hence the checks.
     * Success requires the returned consume data to parse into a PurchaseProductInfo; otherwise it
     * counts as a failure.
     */
    private static void ConsumeProduct(Activity activity, PurchaseProductInfo purchaseProductInfo,ResultCallback callback) {
        ConsumeReq consumeReq = new ConsumeReq();
        consumeReq.setPurchaseToken(purchaseProductInfo.getPurchaseToken());
        GCJointSdk.consumeProduct(consumeReq).addOnSuccessListener(result -> {
            PurchaseProductInfo product = JsonUtil.parse(result.getConsumeData(), PurchaseProductInfo.class);
            if (product == null) {
                if (callback != null) {
                    callback.onFailure("消耗失败");
                }
            } else {
                if (callback != null) {
                    callback.onSuccess("消耗成功");
                }
            }
        }).addOnFailureListener(e -> {
            if (callback != null) {
                callback.onFailure("消耗失败:" + e.getErrorCode() + ": " + e.getMessage());
            }
        });
    }

    /**
     * Called by verifyPublicKey for each purchase string with whether its signature checked out.
     * The second argument carries the raw purchase JSON, or null after an exception.
     */
    static interface ObtainOwnedPurchasesCallback{
        void onVerifyResult(boolean isSuccess,String productId);
    }

    /**
     * Continuation token from the previous owned-purchases reply, sent with the next request. It
     * starts empty and is overwritten on every successful reply, so each call sends the token the
     * previous reply returned.
     */
    private static String continueToken="";

    /**
     * Fetches owned purchases, verifies each signature and consumes those whose purchase state is
     * 0. cb.onSuccess receives the developer payload once for each consumed purchase. Unverified
     * purchases are skipped, and failures at any step are only logged.
     */
    public static void obtainOwnedPurchases(Activity act, ResultCallback cb) {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setProductType(0);
        ownedPurchasesReq.setContinuationToken(continueToken);
        GCJointSdk.obtainOwnedPurchases(ownedPurchasesReq)
                .addOnSuccessListener(
                        new OnSuccessListener<OwnedPurchasesResult>() {
                            @Override
                            public void onSuccess(OwnedPurchasesResult ownedPurchasesResult) {
                                continueToken = ownedPurchasesResult.getContinueToken();
                                //验签
                                verifyPublicKey(ownedPurchasesResult, new ObtainOwnedPurchasesCallback() {
                                    @Override
                                    public void onVerifyResult(boolean isSuccess, String purchaseInfo) {
                                        if (isSuccess) {
                                            // Only purchase strings whose signature verified are
                                            // parsed here.
                                            PurchaseProductInfo purchaseProductInfo = JsonUtil.parse(purchaseInfo, PurchaseProductInfo.class);
                                            // Only state 0 is consumed; any other state is
                                            // ignored.
                                            if(purchaseProductInfo.getPurchaseState()==0) { // purchased
                                                HonorSDK.ConsumeProduct(act, purchaseProductInfo, new ResultCallback() {
                                                    @Override
                                                    public void onSuccess(String i) {
                                                        log("obtainOwnedPurchases onSuccess:" + purchaseProductInfo.getProductId());
                                                        // The developer payload reaches cb only after
                                                        // consumption succeeds; a failed consumption is only
                                                        // logged and cb is not called for it.
                                                        cb.onSuccess(purchaseProductInfo.getDeveloperPayload());
                                                    }

                                                    @Override
                                                    public void onFailure(String i) {
                                                        log("obtainOwnedPurchases onFailure:" + i);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                                log(ownedPurchasesResult.toString());
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(ApiException e) {
                                log(String.format("createProductOrderIntent: %d %s", e.errorCode, e.message));
                            }
                        });
    }

    /**
     * Checks signatures only when the reply's algorithm is "RSA_V2"; any other value returns
     * without calling callback. Signature i is paired with purchase string i, and callback fires
     * once per purchase in list order. If an exception is thrown, callback gets (false, null)
     * once, after any calls already made for earlier items.
     */
    private static void verifyPublicKey(OwnedPurchasesResult ownedPurchasesResult, ObtainOwnedPurchasesCallback callback) {
        List<String> signatureList = ownedPurchasesResult.getSigList();
        List<String> purchaseProductInfoStrList = ownedPurchasesResult.getPurchaseList();
        boolean isVerify = false;
        String signAlgorithm = ownedPurchasesResult.getSigAlgorithm();
        if ("RSA_V2".equals(signAlgorithm)) {
            try {
                // The key is rebuilt from the Base64 constant on each call.
                PublicKey verifyPublicKey = RSAUtil.getPublicKey(PUBLIC_KEY);
                log(" publicKey :" + verifyPublicKey);
                for (int i = 0; i < purchaseProductInfoStrList.size(); i++) {
                    String purchaseProductInfoStr = purchaseProductInfoStrList.get(i);
                    isVerify =
                            RSAUtil.verify(purchaseProductInfoStr, verifyPublicKey, signatureList.get(i));
                    log(" PurchaseProductInfoStr verify " + isVerify + "  , " + purchaseProductInfoStr);
                    if (isVerify) {
                        callback.onVerifyResult(true,purchaseProductInfoStr);
                    }else {
                        callback.onVerifyResult(false,purchaseProductInfoStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                log("verifyPublicKey error:" + e.getMessage());
                callback.onVerifyResult(false,null);
            }
        }
    }

    /**
     * All SDK messages use the log tag "HonorSDK" at info level.
     */
    public static void log(String msg) {
        Log.i("HonorSDK", msg);
    }
}
