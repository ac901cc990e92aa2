package com.mellanex.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.mellanex.popstar.ui.ZplayLockyMoneyAdmitPrompt;
import com.zplay.iap.ZplayJNI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Purchases through the Honor stand-in, the pay guide, the invite box and the policy pages. */
public class PurchaseTest extends GameTestBase {
	@Test
	public void paidPurchaseTellsNativeAndShowsSuccess() {
		launch();
		// With payment allowed, code 1 buys: index 1 gets sendMessage 1 after launch's entry, and
		// a success toast shows.
		GCJointSdk.setPayAllowed(true);
		nativeSends(1);
		assertEquals("sendMessage 1", ZplayJNI.received.get(1));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidPurchaseShowsTheGuideUnlessBlockedOnce() {
		launch();
		// By default payment is refused, which gives sendMessage 0 and one failure dialog.
		nativeSends(1);
		assertEquals("sendMessage 0", ZplayJNI.received.get(1));
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// norepay silences only the next failure tip. The third failure shows a dialog again, and
		// each failure still sends sendMessage 0, the last at index 3.
		popStarA.getopt("norepay");
		nativeSends(1);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		nativeSends(1);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals(3, ZplayJNI.received.lastIndexOf("sendMessage 0"));
	}

	@Test
	public void unavailableIapFailsThePurchase() {
		// This runs before launch, so readiness is 401 and the purchase answers 0.
		GCJointSdk.setIapAvailable(false);
		launch();
		nativeSends(1);
		assertEquals("[sendMessage 401, sendMessage 0]", ZplayJNI.received.toString());
	}

	@Test
	public void ownedPurchaseWithoutHonorSignatureIsNotCredited() {
		// Leaves an owned, unconsumed coins_118 purchase in the SDK before launch. Its signature
		// is only a digest, so no credit reaches the game and the purchase from code 1 reports 0.
		ProductOrderIntentReq req = new ProductOrderIntentReq();
		req.setProductId("coins_118");
		req.setDeveloperPayload("3");
		GCJointSdk.setPayAllowed(true);
		GCJointSdk.launchPayFlow(null, req, new IapClient.QuickPayCallback() {
			public void onSuccess(PurchaseResultInfo result, PurchaseProductInfo purchase) {
			}

			public void onFail(ApiException exception) {
			}
		});
		launch();
		nativeSends(1);
		assertEquals("[sendMessage 402, sendMessage 0]", ZplayJNI.received.toString());
	}

	@Test
	public void inviteBoxOpensAndCloses() {
		launch();
		// 861 opens the invite box; 899 dismisses that same dialog.
		nativeSends(861);
		Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(box.isShowing());
		nativeSends(899);
		assertFalse(box.isShowing());
	}

	@Test
	public void privacyPolicyOpensInTheWebPrompt() {
		launch();
		popStarA.getopt("yinsixieyi");
		ShadowLooper.idleMainLooper();
		// The started intent is replayed into a built prompt to read what its WebView loaded.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ZplayLockyMoneyAdmitPrompt prompt = Robolectric.buildActivity(ZplayLockyMoneyAdmitPrompt.class, intent).setup().get();
		// setContentView made the WebView the content frame's only child.
		WebView page = (WebView) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://www.gamestudio.example/zh/privacy-policy-2", shadowOf(page).getLastLoadedUrl());
	}
}
