/*
 * ImageView subtype that JalroLia returns and fills with banner images.
 */
package com.jalrolia.ad;

import android.content.Context;
import android.widget.ImageView;

public class BannerView extends ImageView {
	public BannerView(Context context) {
		super(context);
	}
}
