/*
 * Drives the ad plugin RalbeVia.ads.jalrolia and the sponsorpay plugin through Lua in a started
 * CoronaActivity, with the ad network's HTTP traffic sent to a local AdServer. CoronaTesting's
 * @Before runs first, starting the activity and creating the Lua log table. This class's @Before
 * then starts the server, requires the plugin and defines a listener that appends one line per
 * event. Tests call ads.init and ads.show through lua(), poll the log with event(), and inspect
 * the views the plugin added.
 */
package RalbeVia.ads.jalrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adnetwork.AdServer;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaTesting;
import com.jalrolia.ad.BannerMessageReceiver;
import com.jalrolia.ad.BannerView;
import com.jalrolia.ad.JalroLia;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The jalrolia ad plugin and the sponsorpay plugin, required from Lua in an app, at density 2. */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = "com/obvilor/phrases/AndroidManifest.xml", qualifiers = "xhdpi")
public class AdPluginsTest extends CoronaTesting {
	private HttpServer adServer;

	@Before
	public void startAdServer() throws IOException {
		adServer = AdServer.start(0);
		// Sending plain HTTP through a proxy at the server's port makes the plugin's fixed
		// ad-network URLs reach AdServer unchanged; port 0 lets the system pick a free port, read
		// back here.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(adServer.getAddress().getPort()));
		// Each event becomes one line "name response isError provider", for example "show Success
		// false jalrolia".
		lua("ads = require 'RalbeVia.ads.jalrolia'\n"
				+ "function listener(event)\n"
				+ "  log[#log + 1] = event.name .. ' ' .. tostring(event.response) .. ' ' .. tostring(event.isError) .. ' ' .. event.provider\n"
				+ "end");
	}

	@After
	public void stopAdServer() {
		// Clearing the proxy keeps later tests in this JVM from sending HTTP to a closed port.
		adServer.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Polls for up to ten seconds because show events follow a background download; if the event
	 * never comes this gives null and the assertion fails.
	 */
	private String event(int number) throws InterruptedException {
		return waitFor("return log[" + number + "]");
	}

	private BannerView banner() {
		// The overlay's first child is the plugin's container, and the banner is that container's
		// first child.
		return (BannerView) ((ViewGroup) activity.getOverlayView().getChildAt(0)).getChildAt(0);
	}

	private static Bitmap image(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void requireGivesTheLibrary() {
		// keys sorts and joins every key, so this also proves there are exactly these four.
		assertEquals("hide init show testAppId", keys("ads"));
	}

	@Test
	public void initSucceedsOnceWithAnAppId() {
		// Without a listener init gives false, and the first call with ads.testAppId gives true;
		// any later init, even with another id, gives false.
		assertEquals("false true false", lua("return tostring(ads.init('jalrolia')) .. ' '"
				+ " .. tostring(ads.init('jalrolia', ads.testAppId, listener)) .. ' '"
				+ " .. tostring(ads.init('jalrolia', 'another', listener))"));
	}

	@Test
	public void bannerShowsAtItsPlaceAndOpensTheClickUrl() throws InterruptedException {
		lua("ads.init('jalrolia', ads.testAppId, listener) ads.show('banner', 'main', { x = 10, y = 20, w = 300, h = 250 })");
		assertEquals("show Success false jalrolia", event(1));
		BannerView banner = banner();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
		// The requested 300x250 becomes 600x500 pixels at xhdpi density 2. The margins stay 10 and
		// 20 because CoronaActivity maps points 1:1, and the downloaded image keeps its 300-pixel
		// width.
		assertEquals(600, params.width);
		assertEquals(500, params.height);
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, image(banner).getWidth());

		banner.performClick();
		Intent click = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, click.getAction());
		assertTrue(click.hasCategory(Intent.CATEGORY_BROWSABLE));
		Uri uri = click.getData();
		assertEquals("http://click.adnetwork.example/network/click", uri.getScheme() + "://" + uri.getHost() + uri.getPath());
		assertEquals("YOUR_TEST_APP_ID main 300x250", uri.getQueryParameter("app") + " " + uri.getQueryParameter("placement") + " " + uri.getQueryParameter("size"));
	}

	@Test
	public void bannerTypeIsTheNearestSize() throws InterruptedException {
		lua("ads.init('jalrolia', ads.testAppId, listener)");
		// Each row is the requested width and height, then the size chosen: 320x50 gives 300x50
		// and 420x960 gives 640x960. 320x480 and 300x250 are kept. AdServer answers with a PNG of
		// the requested size, so the bitmap shows the chosen type.
		int[][] requestedAndChosen = {{320, 480, 320, 480}, {300, 250, 300, 250}, {320, 50, 300, 50}, {420, 960, 640, 960}};
		for (int i = 0; i < requestedAndChosen.length; i++) {
			int[] sizes = requestedAndChosen[i];
			lua("ads.show('banner', 'main', { x = 0, y = 0, w = " + sizes[0] + ", h = " + sizes[1] + " })");
			// Each show appends one event, so the event for row i is log[i + 1].
			assertEquals("show Success false jalrolia", event(i + 1));
			assertEquals(sizes[2] + "x" + sizes[3], image(banner()).getWidth() + "x" + image(banner()).getHeight());
		}
	}

	@Test
	public void bannerWithoutPlacementRaisesALuaError() {
		assertEquals("false bad argument #2 (string expected, got nil)", lua("local ok, message = pcall(ads.show, 'banner')\n"
				+ "return tostring(ok) .. ' ' .. message"));
	}

	@Test
	public void fullscreenShowsAndItsCloseButtonHidesIt() throws InterruptedException {
		lua("ads.init('jalrolia', ads.testAppId, listener) ads.show('fullscreen', 'main')");
		assertEquals("show Success false jalrolia", event(1));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The fullscreen view is the content's last child, added after the overlay; its child 0 is
		// the image and child 1 the close button.
		ViewGroup fullscreen = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		assertEquals(View.VISIBLE, fullscreen.getVisibility());
		assertEquals(640, image((ImageView) fullscreen.getChildAt(0)).getWidth());

		fullscreen.getChildAt(1).performClick();
		assertEquals(View.GONE, fullscreen.getVisibility());
		assertEquals("hide Fullscreen closed false jalrolia", event(2));
	}

	@Test
	public void hideRemovesTheBanner() throws InterruptedException {
		lua("ads.init('jalrolia', ads.testAppId, listener) ads.show('banner', 'main', { w = 320, h = 50 })");
		assertEquals("show Success false jalrolia", event(1));
		lua("ads.hide()");
		assertEquals(0, ((ViewGroup) activity.getOverlayView().getChildAt(0)).getChildCount());
	}

	@Test
	public void offlineShowReportsNoConnectionAndDownloadsNothing() throws InterruptedException {
		lua("ads.init('jalrolia', ads.testAppId, listener)");
		List<Runnable> downloads = new ArrayList<>();
		// AsyncTask work is collected instead of run, so any download attempt would leave an
		// entry.
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		lua("ads.show('banner', 'main', { w = 320, h = 50 }) ads.show('fullscreen', 'main')");
		assertEquals("show ERROR_NO_CONNECTION true jalrolia", event(1));
		assertEquals("show ERROR_NO_CONNECTION true jalrolia", event(2));
		assertEquals(0, downloads.size());
	}

	@Test
	public void bannerShowsWithoutThePhoneStatePermission() throws InterruptedException {
		ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
		telephony.setReadPhoneStatePermission(false);
		try {
			lua("ads.init('jalrolia', ads.testAppId, listener) ads.show('banner', 'main', { w = 320, h = 50 })");
			assertEquals("show Success false jalrolia", event(1));
		} finally {
			telephony.setReadPhoneStatePermission(true);
		}
	}

	@Test
	public void bannerShowsInTheNextActivity() {
		lua("ads.init('jalrolia', ads.testAppId, listener) ads.show('banner', 'main', { w = 320, h = 50 })");
		// CoronaEnvironment's plugin map is cleared only in @After, so the same LuaLoader instance
		// serves the new activity. The new runtime has a fresh Lua state, hence the second
		// require, and show works there without init.
		controller.pause().stop().destroy();
		// Reassigning controller lets CoronaTesting's @After tear down the new activity.
		controller = Robolectric.buildActivity(CoronaActivity.class).setup();
		activity = controller.get();
		lua("ads = require 'RalbeVia.ads.jalrolia' ads.show('banner', 'main', { w = 320, h = 50 })");
		assertEquals(1, activity.getOverlayView().getChildCount());
		assertTrue(banner() instanceof BannerView);
	}

	@Test
	public void downloadErrorReachesTheReceiverOnTheMainThread() throws InterruptedException {
		// With the server stopped the proxy port refuses connections, so the download fails.
		adServer.stop(0);
		final List<String> received = new ArrayList<>();
		new JalroLia(activity, "app").show(new BannerMessageReceiver() {
			public void onSuccess() {
				received.add("success");
			}

			public void onError(int error) {
				received.add(error + (Looper.myLooper() == Looper.getMainLooper() ? " on the main thread" : " elsewhere"));
			}

			public void onCloseAd() {
			}
		}, JalroLia.BannerType.BANNER_300x50, "main");
		// Idling the main looper lets a callback posted by the download run; the loop ends at the
		// first callback or after ten seconds.
		for (long end = System.currentTimeMillis() + 10000; received.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[" + JalroLia.ERROR_ON_DOWNLOAD + " on the main thread]", received.toString());
	}

	@Test
	public void unreachableServerGivesAnErrorEvent() throws InterruptedException {
		adServer.stop(0);
		lua("ads.init('jalrolia', ads.testAppId, listener) ads.show('banner', 'main', { w = 320, h = 50 })");
		assertEquals("show ERROR_ON_DOWNLOAD true jalrolia", event(1));
	}

	@Test
	public void sponsorpayGivesItsPluginVersion() {
		// The engine's searcher loads plugin.sponsorpay.LuaLoader, whose invoke registers
		// getPluginVersion under the required name.
		assertEquals("1.0", lua("return require('plugin.sponsorpay').getPluginVersion()"));
	}
}
