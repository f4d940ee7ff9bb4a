/*
 * Starts the dinopayback app's CoronaActivity from its manifest and checks its Lua libraries:
 * sharing through an Android chooser, the offer wall, and the interstitial calls. Results are read
 * from the started intents, from printed output, or from the log table that the app's callbacks
 * fill.
 */
package com.obvilor.dinopayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ansca.corona.CoronaTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(manifest = "com/obvilor/dinopayback/AndroidManifest.xml")
public class DinopaybackAppTest extends CoronaTesting {
	@Test
	public void startsWithItsLuaLibraries() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CoronaApplication);
		// Unlike the phrases app, this library has no playhavenInit.
		assertEquals("chartboostInit chartboostInterstitial playhavenInterstitial showOffers", keys("jerichoUtils"));
		assertEquals("show", keys("require 'plugin.sharing'"));
	}

	@Test
	public void sharingOffersTheIntentToOtherApps() {
		// The Java literal gives Lua the source 'Hi\\nthere', which yields a Lua string holding a
		// backslash and an n. The expected text has a real newline, so the plugin turns that pair
		// into a line break.
		lua("plugin.sharing.show(function() end, 'Hi\\\\nthere', '/data/data/com.obvilor.dinopayback/files/s.png')");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("DinoPayback share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNull(send.getComponent());
		assertEquals("Hi\nthere", send.getStringExtra(Intent.EXTRA_TEXT));
		// A path under the app's files directory becomes a content URI under the
		// com.obvilor.dinopayback.files authority.
		assertEquals(Uri.parse("content://com.obvilor.dinopayback.files/files/s.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Both a back press and any activity result finish the delegate.
		SharingDelegateWithLuaState delegate = Robolectric.buildActivity(SharingDelegateWithLuaState.class, send).setup().get();
		delegate.onBackPressed();
		assertTrue(delegate.isFinishing());
		delegate = Robolectric.buildActivity(SharingDelegateWithLuaState.class, send).setup().get();
		delegate.onActivityResult(1, Activity.RESULT_OK, null);
		assertTrue(delegate.isFinishing());
	}

	@Test
	public void sharingWithoutAListenerSharesNothing() {
		// A listener that is not a function makes show return without starting an activity or
		// raising an error.
		assertEquals("returned", lua("plugin.sharing.show(42, 'message', '/p.png') return 'returned'"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void showOffersShowsTheOfferWallForTheUser() {
		assertTrue(printed("jerichoUtils.showOffers()").contains("offer wall shown for app YOUR_TAPJOY_APP_ID, user null"));
		assertTrue(printed("jerichoUtils.showOffers('player-2')").contains("offer wall shown for app YOUR_TAPJOY_APP_ID, user player-2"));
	}

	@Test
	public void playhavenInterstitialWithoutInitReportsFailure() {
		lua("jerichoUtils.playhavenInterstitial()");
		// Without an init the request fails, and each message is appended to log in order.
		assertEquals("Playhaven request failed222 ad_cached.playhaven.false Playhaven request failed ad_cached.playhaven.false",
				lua("return table.concat(log, ' ')"));
	}

	@Test
	public void chartboostInterstitialCallsDump() {
		lua("jerichoUtils.chartboostInit() jerichoUtils.chartboostInterstitial()");
		assertEquals("dump REALLY???!!!", lua("return table.concat(log, ' ')"));
	}
}
