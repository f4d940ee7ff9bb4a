/*
 * Because sendone is static, callers open the share chooser without creating this activity. The
 * intent is started from the current Corona activity.
 */
package com.obvilor.dinopayback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;

/**
 * sendone offers the share intent to the apps that take it. As an activity, it closes itself on an
 * activity result or on back.
 */
public class SharingDelegateWithLuaState extends Activity
{

	/**
	 * Needs a current Corona activity to start from. The result is always 1, and the chooser opens
	 * asynchronously.
	 */
	public static int sendone(String msg, String img_path) {

		CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();

		Intent in = new Intent();
		in.setAction(Intent.ACTION_SEND);
		// The image MIME wildcard limits the chooser to apps that accept images.
		in.setType("image/*");
		in.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
			 in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			 // NEW_TASK is added to the earlier flags, so the chooser starts in a task of its own.
			 in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		in.putExtra(Intent.EXTRA_TEXT, msg);
		in.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://"+img_path));

		// The chooser wraps the intent, so the user picks the target app under the given title.
		coronaActivity.startActivity(Intent.createChooser(in, "DinoPayback share"));
		
		return 1;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	    
	    Log.e("____activity resuly", "device testing");
	    // Closes this activity once any result comes back.
	    finish();
	}

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    Log.e("____backpressed", "device testing");
	    // finish runs after the superclass handling of back.
	    finish();
	}

}
