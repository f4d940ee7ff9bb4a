/*
 * Checks the phrases app the same way: its Lua libraries, sharing through an Android chooser with
 * an image stream, the offer wall, and interstitials. Here playhavenInit exists, and calling it
 * first makes the interstitial succeed.
 */
package com.obvilor.phrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ansca.corona.CoronaTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(manifest = "com/obvilor/phrases/AndroidManifest.xml")
public class PhrasesAppTest extends CoronaTesting {
	@Test
	public void startsWithItsLuaLibraries() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CoronaApplication);
		assertEquals("chartboostInit chartboostInterstitial playhavenInit playhavenInterstitial showOffers", keys("jerichoUtils"));
		assertEquals("show", keys("require 'plugin.sharing'"));
	}

	@Test
	public void sharingStartsTheChooser() {
		// The doubled backslashes reach Lua as a backslash-n pair, and the plugin turns it into
		// the newline expected below.
		lua("plugin.sharing.show(function() end, 'Hello\\\\nworld', '/data/data/com.obvilor.phrases/files/p.png')");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Phrase Friends share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals("Hello\nworld", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("content://com.obvilor.phrases.files/files/p.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharingWithoutAListenerSharesNothing() {
		assertEquals("returned", lua("plugin.sharing.show('not a function', 'message', '/p.png') return 'returned'"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void showOffersShowsTheOfferWallForTheUser() {
		// A table argument gives the same null user as calling with no argument.
		assertTrue(printed("jerichoUtils.showOffers({})").contains("offer wall shown for app YOUR_TAPJOY_APP_ID, user null"));
		assertTrue(printed("jerichoUtils.showOffers('player-1')").contains("offer wall shown for app YOUR_TAPJOY_APP_ID, user player-1"));
	}

	@Test
	public void playhavenInterstitialAfterInitReportsShownContent() {
		lua("jerichoUtils.playhavenInit() jerichoUtils.playhavenInterstitial()");
		// After init, log gets the success message, two cached flags and then the two display
		// messages, in that order.
		assertEquals("Playhaven request succeeeedddewd ad_cached.playhaven.true ad_cached.playhaven.true "
				+ "Playhaven gonna display content Playhaven content displayed", lua("return table.concat(log, ' ')"));
	}

	@Test
	public void chartboostInterstitialCallsDump() {
		lua("jerichoUtils.chartboostInit() jerichoUtils.chartboostInterstitial()");
		assertEquals("dump REALLY???!!!", lua("return table.concat(log, ' ')"));
	}
}
