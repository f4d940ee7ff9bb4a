package RalbeVia.ads.jalrolia;

import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.jalrolia.ad.BannerMessageReceiver;
import com.jalrolia.ad.BannerView;
import com.jalrolia.ad.JalroLia;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the Lua interface for a Corona plugin.
 * <p>
 * Only one instance of this class will be created by Corona for the lifetime of
 * the application. This instance will be re-used for every new Corona activity
 * that gets created.
 */
public class LuaLoader implements JavaFunction, CoronaRuntimeListener, BannerMessageReceiver {
	/** Lua registry ID to the Lua function to be called when the ad request finishes. */
	private int fListener;

	/** This corresponds to the event name, e.g. [Lua] event.provider */
	private static final String PROVIDER = "jalrolia";

	private CoronaActivity activity;
	private String fApplicationId = "";
	private JalroLia jalroLia;
	private BannerView bannerView;
	private LinearLayout fBannerLayout;

	/** Dispatches Lua events. */
	private CoronaRuntimeTaskDispatcher fDispatcher = null;
	/**
	 * Creates a new Lua interface to this plugin.
	 * <p>
	 * Note that a new LuaLoader instance will not be created for every CoronaActivity instance. That is, only one
	 * instance of this class will be created for the lifetime of the application process. This gives a plugin the
	 * option to do operations in the background while the CoronaActivity is destroyed.
	 */
	public LuaLoader() {
		// Initialize member variables.
		this.activity = CoronaEnvironment.getCoronaActivity(); 
		// The plugin needs an activity both to build JalroLia and to host the banner overlay.
		if(this.activity==null)
			throw new IllegalArgumentException("Activity cannot be null.");
		// Created on require(), after the runtime's onLoaded: take the running activity's
		// dispatcher, and register for the later runtime events (onExiting releases the listener).
		fDispatcher = activity.getRuntimeTaskDispatcher();
		CoronaEnvironment.addRuntimeListener(this);
		fApplicationId ="";
		fListener = CoronaLua.REFNIL;
	}

	/**
	 * Called when this plugin is being loaded via the Lua require() function.
	 * <p>
	 * Note that this method will be called everytime a new CoronaActivity has been launched. This means that you'll see
	 * Lua initialzing a new Java object.
	 */
	@Override
	public int invoke(LuaState L) {
		// Register this plugin into Lua with the following functions.

		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new InitWrapper(),
			new ShowWrapper(),
			new HideWrapper()
		};
		// require() passes the module name as argument 1, and the functions are registered under
		// that name.
		String libName = L.toString( 1 );

		// register() leaves the library table on top of the stack, so after the push below, index
		// -2 is that table.
		L.register(libName, luaFunctions);
		// push test app id
		L.pushString("YOUR_TEST_APP_ID");
		L.setField(-2, "testAppId");

		// Returning 1 indicates that the Lua require() function will return the above Lua library.
		return 1;
	}

	/**
	 * Called after the Corona runtime has been created and just before executing the "main.lua" file.
	 * <p>
	 * Note that this method will not be called every time a new CoronaActivity has been launched. This means that you'll
	 * only see this method called once during the entire application lifecycle.
	 */
	@Override
	public void onLoaded(CoronaRuntime runtime) {
		if (fDispatcher == null) {
			// The dispatcher is created only once and then kept, because this object outlives each
			// activity.
			fDispatcher = new CoronaRuntimeTaskDispatcher(runtime);
		} 
	}

	/**
	 * Called just after the Corona runtime has executed the "main.lua" file.
	 */
	@Override
	public void onStarted(CoronaRuntime runtime) {
	}

	/**
	 * Called just after the Corona runtime has been suspended which pauses all rendering, audio, timers,
	 * and other Corona related operations. This can happen when another Android activity (ie: window) has
	 * been displayed, when the screen has been powered off, or when the screen lock is shown.
	 */
	@Override
	public void onSuspended(CoronaRuntime runtime) {
	}

	/**
	 * Called just after the Corona runtime has been resumed after a suspend.
	 */
	@Override
	public void onResumed(CoronaRuntime runtime) {
	}

	/**
	 * Called just before the Corona runtime terminates.
	 * <p>
	 * This happens when the Corona activity is being destroyed which happens when the user presses the Back button
	 * on the activity, when the native.requestExit() method is called in Lua, or when the activity's finish()
	 * method is called. This does not mean that the application is exiting.
	 */
	@Override
	public void onExiting(CoronaRuntime runtime) {
		// Remove the Lua listener reference.
		LuaState L = runtime.getLuaState();
		// The reference is released together with the Lua state it belongs to. Resetting it to
		// REFNIL keeps a stale id from being dispatched to later.
		CoronaLua.deleteRef(L, fListener);		
		fListener = CoronaLua.REFNIL;
		// The banner container belongs to this activity's overlay; the next activity gets its own.
		fBannerLayout = null;
	}

	public int init( LuaState L ) {
		boolean fSuccess = false;
		// Argument 2 is the application id and argument 3 is an optional "adsRequest" listener.
		// Any later call after a successful init only logs a warning and returns false.
		String appid = L.toString( 2 );
		if("".equals(fApplicationId)){
			if ( appid != null ) {
				fApplicationId = appid;
				// JalroLia is created only here, so the fullscreen and banner calls in showAd
				// depend on a successful init.
				jalroLia = new JalroLia(activity, appid);
				int listenerIndex = 3;
				// Validate.
				if ( CoronaLua.isListener( L, listenerIndex, "adsRequest" ) ) {
					fListener = CoronaLua.newRef( L, listenerIndex );
				}
				// This is true even when no listener was given; events are then dispatched to an
				// empty reference.
				fSuccess = true;
			}
		}
		else
		{
			// Warn the user, the plugin has already been initialized once before.
			Log.v("Corona", "WARNING: ads.init() should only be called once. The application id has already been set to :" + fApplicationId + ".");
		}
		// Push the init result to Lua.
		L.pushBoolean( fSuccess );
		// Return 1 result back to Lua.
		return 1;
	}

	public int show( LuaState L ) {
		int adPositionX = 0;
		int adPositionY = 0;
		int adSizeW = 0;
		int adSizeH = 0;
		// Validate required parameters.
		int luaTableArgumentIndex = 1;
		// checkString raises a Lua error unless arguments 1 and 2 are strings. The position and
		// size table at argument 3 is optional.
		String bannerTypeName = L.checkString(luaTableArgumentIndex++);
		System.out.println("addtype"+bannerTypeName);
		String adPlacement = L.checkString(luaTableArgumentIndex++);
		System.out.println("addplacement"+adPlacement);
		// Read the optional position and size table.
		if (L.isTable(luaTableArgumentIndex)) {
			// Fetch the desired location of the ad view.
			L.getField(luaTableArgumentIndex, "x");
			// A missing or non-numeric field leaves that value at 0. Each getField push is popped
			// so the stack stays balanced.
			if (L.isNumber(-1)) {
				adPositionX = (int)Math.round(L.toNumber(-1));
			}
			L.pop(1);
			L.getField(luaTableArgumentIndex, "y");
			if (L.isNumber(-1)) {
				adPositionY = (int)Math.round(L.toNumber(-1));
			}
			L.pop(1);
			L.getField(luaTableArgumentIndex, "w");
			if (L.isNumber(-1)) {
				adSizeW = (int)Math.round(L.toNumber(-1));
			}
			L.pop(1);
			L.getField(luaTableArgumentIndex, "h");
			if (L.isNumber(-1)) {
				adSizeH = (int)Math.round(L.toNumber(-1));
			}
			L.pop(1);
		}
		// Converts Corona content coordinates to Android screen pixels; when no point comes back,
		// the unconverted values are kept.
		Point outP = CoronaEnvironment.getCoronaActivity().convertCoronaPointToAndroidPoint(adPositionX, adPositionY);
		if (outP != null) {
			adPositionX = outP.x;
			adPositionY = outP.y;
		}
		showAd(bannerTypeName, adPlacement, adPositionX, adPositionY, adSizeW, adSizeH);

		// show() returns no values to Lua; the result arrives through the listener events.
		return 0;
	}

	public int hide( LuaState L ) {
		hideAd();
		return 0;
	}

	/**
	 * Shows the ad provider's ad view on Android's main UI thread.
	 * @param bannerTypeName Either "fullscreen" or "banner".
	 * @param placement The name of the ad placement to be used.
	 * @param x The x position of where to display the ad view. 0 is located at the top left of the screen.
	 * @param y The y position of where to display the ad view. 0 is located at the top left of the screen.
	 * @param width The requested banner width.
	 * @param height The requested banner height.
	 */

	public void showAd(final String bannerTypeName, final String placement, final float x, final float y, final int width, final int height) {
		// Validate.
		if (CoronaEnvironment.getCoronaActivity() == null) {
			return;
		}
		// Nothing is shown until init() has stored an application id.
		if ((fApplicationId == null) || (fApplicationId.length() <= 0)) {
			return;
		}
		// This method must be called on the UI thread.
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			// The overlay container is created on first use in each activity, and reused for every
			// later banner there. hideAd() empties it but leaves it attached.
			protected LinearLayout getParent() {
				if (fBannerLayout == null) {
					fBannerLayout = new LinearLayout(CoronaEnvironment.getCoronaActivity());
					fBannerLayout.setBackgroundColor(Color.TRANSPARENT);
					CoronaEnvironment.getCoronaActivity().getOverlayView().addView(fBannerLayout);
				}
				return fBannerLayout;
			}

			public void run() {
				// Remove the old ad view, if showAd() was already called before.
				hideAd();

				int bannerViewWidth = 0;
				int bannerViewHeight = 0;
				if ((bannerViewWidth == 0) && (bannerViewHeight == 0)) {
					Log.v("Corona", "[WARNING] ads.show() missing implementation to determine ad dimensions.");
				}

				// Any type name other than "fullscreen" or "banner" adds no view and ends with
				// only the warning logs.
				if(bannerTypeName.equals("fullscreen")){
					jalroLia.showFullScreen(LuaLoader.this, placement);
				}else				
				if(bannerTypeName.equals("banner")){

					float density = CoronaEnvironment.getCoronaActivity().getResources().getDisplayMetrics().density;
					
					 // Converts the requested size from dp to pixels, rounding to the nearest
					 // pixel; for example, a width of 320 and a height of 50 at density 1.5 give
					 // 480 by 75.
					 bannerViewWidth =(int) (width*density+0.5f);
					 bannerViewHeight =(int) (height*density+0.5f);
					System.out.println("bannerwidth:"+bannerViewWidth +" "+bannerViewHeight);
					System.out.println("values:"+x+" "+y+" "+width+" "+height);
					bannerView = jalroLia.show(LuaLoader.this, aproximateBType(width, height), placement);
					// Offline, show() has already reported the error and gives no view.
					if (bannerView == null) return;
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bannerViewWidth, bannerViewHeight);
					// The position is already in Android pixels from show(); the cast drops any
					// fraction.
					layoutParams.setMargins((int)x, (int)y, 0, 0);
					bannerView.setLayoutParams(layoutParams); 
					bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
					getParent().addView(bannerView);				
				}

				Log.v("Corona", "[WARNING] ads.show() missing implementation to display View for ad.");
				Log.v("Corona", "[WARNING] ads.show() missing implementation to handle time interval for refreshing the ad.");
			}
		});
	}

	/**
	 * Hides the ad provider's ad view on Android's main UI thread.
	 */
	public void hideAd() {
		if (CoronaEnvironment.getCoronaActivity() == null) {
			return;
		}

		Log.v("Corona", "[WARNING] ads.hide() missing implementation to check if there is an ad shown.");

		// Hide/remove the old ad view.
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (fBannerLayout != null){
					// Removes every child of the overlay container, which includes any banner
					// added by showAd.
					fBannerLayout.removeAllViews();
					bannerView=null;
					Log.v("Corona", "[WARNING] ads.hide() missing implementation to remove view for ad.");
				}
			}
		});
	}

	// Picks a supported banner type from the requested width and height.
	private  JalroLia.BannerType aproximateBType(int width, int height)
	{
		Map <Integer, ArrayList<Integer>> w = prepareWidth ();
		ArrayList<Integer> wVal = new ArrayList<Integer>();
		wVal.add(180);
		wVal.add(300);
		wVal.add(320);
		wVal.add(640);
		wVal.add(960);
		int bestWidthByW = getBest(width, wVal);
		// getBest returns 0 only for an empty list; a zero at any step makes this method return
		// null.
		if(bestWidthByW == 0) return null;
		// Every entry in wVal is also a key in prepareWidth, so this lookup always finds a list.
		int bestHeightByW = getBest(height, // for height
				w.get(bestWidthByW) // for width given
				);

		if(bestHeightByW == 0) return null;

		Map <Integer, ArrayList<Integer>> h = prepareHeight ();
		ArrayList<Integer> hVal = new ArrayList<Integer>();
		hVal.add(50);
		hVal.add(250);
		hVal.add(300);
		hVal.add(480);
		hVal.add(640);
		hVal.add(960);
		int bestHeightByH = getBest(height, hVal);
		if(bestHeightByH == 0) return null;

		// Every entry in hVal is also a key in prepareHeight, so this lookup always finds a list.
		int bestWidthByH = getBest(width, // for width
				h.get(bestHeightByH) // for height given
				);

		if(bestWidthByH == 0) return null;

		// now compute better area

		int byWidth = bestHeightByW * bestWidthByW; // area _|
		int byHeight = bestHeightByH*bestWidthByH; // area |_

		int area = width * height;


		String banner= "";
		// The area nearer the requested one wins, and a tie goes to the width-first pairing.
		if(Math.abs(byHeight - area) < Math.abs(byWidth - area))
		{
			banner = "BANNER_"+bestWidthByH+"x"+bestHeightByH;
		}
		else
		{
			banner = "BANNER_"+bestWidthByW+"x"+bestHeightByW;
		}

		// The composed name must match a BannerType constant exactly, or valueOf throws
		// IllegalArgumentException; each candidate width and height pairing comes from the two
		// maps above.
		return JalroLia.BannerType.valueOf(banner);		
	}

	private static Map<Integer, ArrayList<Integer> > prepareHeight ()
	{
		ArrayList<Integer> valuesH50 = new ArrayList<Integer>();
		valuesH50.add(300);
		ArrayList<Integer> valuesH250 = new ArrayList<Integer>();
		valuesH250.add(300);
		ArrayList<Integer> valuesH300 = new ArrayList<Integer>();
		valuesH300.add(180);
		valuesH300.add(300);
		ArrayList<Integer> valuesH320 = new ArrayList<Integer>();
		valuesH320.add(480);
		ArrayList<Integer> valuesH480 = new ArrayList<Integer>();
		valuesH480.add(320);
		ArrayList<Integer> valuesH640 = new ArrayList<Integer>();
		valuesH640.add(960);
		ArrayList<Integer> valuesH960 = new ArrayList<Integer>();
		valuesH960.add(640);

		Map<Integer, ArrayList<Integer> > h = new HashMap<Integer, ArrayList<Integer>>();
		h.put(50, valuesH50);
		h.put(250, valuesH250);
		h.put(300, valuesH300);
		h.put(320, valuesH320);
		h.put(480, valuesH480);
		h.put(640, valuesH640);
		h.put(960, valuesH960);
		return h;
	}

	private static Map<Integer, ArrayList<Integer> > prepareWidth ()
	{
		ArrayList<Integer> valuesW180 = new ArrayList<Integer>();
		valuesW180.add(300);
		ArrayList<Integer> valuesW300 = new ArrayList<Integer>();
		valuesW300.add(50);
		valuesW300.add(250);
		valuesW300.add(300);
		ArrayList<Integer> valuesW320 = new ArrayList<Integer>();
		valuesW320.add(480);
		ArrayList<Integer> valuesW480 = new ArrayList<Integer>();
		valuesW480.add(320);
		ArrayList<Integer> valuesW640 = new ArrayList<Integer>();
		valuesW640.add(960);
		ArrayList<Integer> valuesW960 = new ArrayList<Integer>();
		valuesW960.add(640);

		Map<Integer, ArrayList<Integer> > w = new HashMap<Integer, ArrayList<Integer>>();
		w.put(180, valuesW180);
		w.put(300, valuesW300);
		w.put(320, valuesW320);
		w.put(480, valuesW480);
		w.put(640, valuesW640);
		w.put(960, valuesW960);

		return w;
	}

	/**
	 * In case we don't have value in list it returns 0 so it is no better value
	 */
	private int getBest(int val, ArrayList<Integer> values)
	{
		// Starts from the largest int so that the first candidate always replaces the initial
		// bestValue of 0.
		int bestDiff = Integer.MAX_VALUE; 
		int bestValue = 0;

		for(int i : values)
		{
			if(Math.abs(i - val) < bestDiff)
			{
				bestDiff = Math.abs(i - val);
				bestValue = i;
			}
		}

		return bestValue;
	}

	@Override
	public void onCloseAd() {
		// Events are sent only while a runtime exists; send() runs the task on the Corona thread,
		// where the Lua state may be touched.
		if (fDispatcher.isRuntimeAvailable()) {
			// Create and populate a Lua event table to be dispatched to the Lua listener.
			// This listener is optional and may be null.
			// This send() method is runtime safe and will not crash if the Corona runtime
			// is not available such as if the user has navigated to a different Corona activity.
			fDispatcher.send(new CoronaRuntimeTask() {
				@Override
				public void executeUsing(CoronaRuntime runtime) {
					try{
						LuaState L = runtime.getLuaState();
						boolean isError = false;
						// Each event carries the "ad" name and the fields provider, response, name
						// and isError.
						CoronaLua.newEvent( L, "ad" );
						L.newTable( 0, 3);
						L.pushString( PROVIDER );
						L.setField( -2, "provider" );

						// A closed fullscreen ad is reported under the name "hide" and is not
						// treated as an error.
						L.pushString("Fullscreen closed");
						L.setField( -2, "response" );
						L.pushString("hide");
						L.setField( -2, "name" );


						L.pushBoolean( isError );
						L.setField( -2, "isError" );

						CoronaLua.dispatchEvent( L, fListener, 0 );
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}		
	}

	@Override
	public void onError(final int code) {
		if (fDispatcher.isRuntimeAvailable()) {
			// Create and populate a Lua event table to be dispatched to the Lua listener.
			// This listener is optional and may be null.
			// This send() method is runtime safe and will not crash if the Corona runtime
			// is not available such as if the user has navigated to a different Corona activity.
			fDispatcher.send(new CoronaRuntimeTask() {
				@Override
				public void executeUsing(CoronaRuntime runtime) {
					try{
						LuaState L = runtime.getLuaState();
						boolean isError = true;
						CoronaLua.newEvent( L, "ad" );
						L.newTable( 0, 3);
						L.pushString( PROVIDER );
						L.setField( -2, "provider" );

						String sName = null;
						// Only JalroLia's three error codes have a name; for any other, sName stays null.
						switch(code){
						case JalroLia.ERROR_NO_CONNECTION:sName = "ERROR_NO_CONNECTION" ;break;
						case JalroLia.ERROR_ON_DOWNLOAD:sName =  "ERROR_ON_DOWNLOAD" ;break;
						case JalroLia.ERROR_TIMEOUT:sName =  "ERROR_TIMEOUT";break;
						}
						L.pushString("show");
						L.setField( -2, "name" );
						L.pushString(sName);
						L.setField( -2, "response" );

						L.pushBoolean( isError );
						L.setField( -2, "isError" );

						CoronaLua.dispatchEvent( L, fListener, 0 );
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}		 
	}

	@Override
	public void onSuccess() {
		if (fDispatcher.isRuntimeAvailable()) {
			// Create and populate a Lua event table to be dispatched to the Lua listener.
			// This listener is optional and may be null.
			// This send() method is runtime safe and will not crash if the Corona runtime
			// is not available such as if the user has navigated to a different Corona activity.
			fDispatcher.send(new CoronaRuntimeTask() {
				@Override
				public void executeUsing(CoronaRuntime runtime) {
					try{
						LuaState L = runtime.getLuaState();
						boolean isError = false;
						CoronaLua.newEvent( L, "ad" );
						L.newTable( 0, 3);
						L.pushString( PROVIDER );
						L.setField( -2, "provider" );

						// Success is reported under the name "show", the same name used for
						// errors, so listeners tell them apart by isError.
						L.pushString("Success");
						L.setField( -2, "response" );
						L.pushString("show");
						L.setField( -2, "name" );


						L.pushBoolean( isError );
						L.setField( -2, "isError" );

						CoronaLua.dispatchEvent( L, fListener, 0 );
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}

	private class InitWrapper implements NamedJavaFunction {
		/**
		 * Gets the name of the Lua function as it would appear in the Lua script.
		 * @return Returns the name of the custom Lua function.
		 */
		@Override
		public String getName() {
			return "init";
		}

		/**
		 * This method is called when the Lua function is called.
		 * <p>
		 * Warning! This method is not called on the main UI thread.
		 * @param L Reference to the Lua state that the Lua function was called from.
		 * @return Returns the number of values to be returned by the Lua function.
		 */
		@Override
		public int invoke(LuaState L) {
			// Exposed to Lua as "init"; the call runs on the Lua thread, not the UI thread.
			return LuaLoader.this.init(L);
		}
	}

	private class ShowWrapper implements NamedJavaFunction {
		/**
		 * Gets the name of the Lua function as it would appear in the Lua script.
		 * @return Returns the name of the custom Lua function.
		 */
		@Override
		public String getName() {
			return "show";
		}

		/**
		 * This method is called when the Lua function is called.
		 * <p>
		 * Warning! This method is not called on the main UI thread.
		 * @param L Reference to the Lua state that the Lua function was called from.
		 * @return Returns the number of values to be returned by the Lua function.
		 */
		@Override
		public int invoke(LuaState L) {
			return LuaLoader.this.show(L);
		}
	}

	private class HideWrapper implements NamedJavaFunction {
		/**
		 * Gets the name of the Lua function as it would appear in the Lua script.
		 * @return Returns the name of the custom Lua function.
		 */
		@Override
		public String getName() {
			return "hide";
		}

		/**
		 * This method is called when the Lua function is called.
		 * <p>
		 * Warning! This method is not called on the main UI thread.
		 * @param L Reference to the Lua state that the Lua function was called from.
		 * @return Returns the number of values to be returned by the Lua function.
		 */
		@Override
		public int invoke(LuaState L) {
			return LuaLoader.this.hide(L);
		}
	}

}
