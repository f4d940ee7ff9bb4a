/*
 * Callback set JalroLia uses to report ad loading, errors and closing.
 */
package com.jalrolia.ad;

public interface BannerMessageReceiver  {
	public void onSuccess();
	public void onError(int error);
    public void onCloseAd();
}
