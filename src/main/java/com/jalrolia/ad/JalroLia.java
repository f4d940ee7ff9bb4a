/*
 * Loads and shows image ads for an Activity, either as a banner view the caller places or as a
 * full-screen overlay added to the activity's content. Both paths build a device string from
 * CrossHelper, a click URI from UriClick and an image URI from UriImage. They then fetch the image
 * on an AsyncTask whose onPostExecute updates views and calls the BannerMessageReceiver on the
 * main thread. The close-button bitmap is shared state: the constructor reads it from app-private
 * storage or starts ImgDownloadClose to fetch it, and createClose draws a fallback when it is
 * still null.
 */
package com.jalrolia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class JalroLia {
    /**
     * Error codes passed to BannerMessageReceiver.onError.
     */
    public static final int ERROR_NO_CONNECTION = 1;
    public static final int ERROR_ON_DOWNLOAD = 2;
    public static final int ERROR_TIMEOUT = 3;
    /**
     * Close-button image; its cached file in private storage uses the same name as this URL's last
     * path segment.
     */
    public static final String requestUrl = "http://assets.adnetwork.example/820a12e5a9f36bdd1039a6d18ec42116.png";
    /**
     * Null until the cached file decodes; close buttons created while it is null get the drawn
     * fallback, and a later download only affects buttons created after it.
     */
    private Bitmap close = null;

    private Context context;
    private Activity activity;
    private String appIdentifier;

    /**
     * Constant names must match the keys of size, because show looks sizes up by toString().
     */
    public enum BannerType {
        /**{@value "180x300"}*/ BANNER_180x300,
        /**{@value "320x480"}*/ BANNER_320x480,
        /**{@value "480x320"}*/ BANNER_480x320,
        /**{@value "640x960"}*/ BANNER_640x960,
        /**{@value "960x640"}*/ BANNER_960x640,
        /**{@value "300x50"}*/  BANNER_300x50,
        /**{@value "300x250"}*/ BANNER_300x250,
        /**{@value "300x300"}*/ BANNER_300x300
    }

    /**
     * Takes an Activity because it is needed both as a Context and for startActivity and
     * addContentView.
     */
    public JalroLia(Activity context, String appIdentifier) {
        this.context = context;
        this.activity = context;
        this.appIdentifier = appIdentifier;
        try (FileInputStream fs = this.context.openFileInput("820a12e5a9f36bdd1039a6d18ec42116.png")) {
            // BitmapFactory returns null for data it cannot decode, which leaves close null and
            // the fallback in use.
            close = BitmapFactory.decodeStream(fs);
        } catch (FileNotFoundException e) {
            // The cached file is missing, so it is fetched in the background and decoded once the
            // download finishes.
            new ImgDownloadClose(requestUrl).execute();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps enum constant names to size strings, for example "BANNER_300x50" to "300x50"; it is
     * read-only after static initialisation.
     */
    private static final Map<String, String> size;
    static {
        Map<String, String> aMap = new HashMap<String, String>();
        aMap.put("BANNER_180x300", "180x300");
        aMap.put("BANNER_320x480", "320x480");
        aMap.put("BANNER_480x320", "480x320");
        aMap.put("BANNER_300x300", "300x300");
        aMap.put("BANNER_640x960", "640x960");
        aMap.put("BANNER_960x640", "960x640");
        aMap.put("BANNER_300x250", "300x250");
        aMap.put("BANNER_300x50", "300x50");

        size = Collections.unmodifiableMap(aMap);
    }

    /**
     * Uses a 10000 ms connect timeout.
     */
    public BannerView show(BannerMessageReceiver receiver, BannerType type, String placement) {
        return show(receiver, type, placement, 10000);
    }
    public BannerView show(BannerMessageReceiver receiver, BannerType type, String placement, int timeout) {
        // With a null receiver this check is skipped and the download is attempted even when
        // offline; otherwise callers get null instead of a view.
        if (!CrossHelper.isOnline(context) && receiver != null) {
            receiver.onError(JalroLia.ERROR_NO_CONNECTION);
            return null;
        }
        // String concatenation turns a null Android ID into "null", so if every lookup fails with
        // IMEI and MAC empty, the device string is "null||".
        String device = CrossHelper.getAndroidId(context);
        device += "|" + CrossHelper.getIMEI(context);
        device += "|" + CrossHelper.getMacAddress(context);
        System.out.println(size.get(type.toString()));
        System.out.println(type.toString());
        // Both URIs carry the same app, placement, size and device; the click URI is captured by
        // the listener, while the image URI is used once for the download.
        final Uri uri = UriClick.getUri(appIdentifier, placement, size.get(type.toString()), device);
        Uri imgUri = UriImage.getUri(appIdentifier, placement, size.get(type.toString()), device);

        BannerView view = new BannerView(context);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(uri);
                activity.startActivity(i);
            }
        });
        // The banner fills its parent in both directions.
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
        // The view is returned before the image arrives; the receiver learns the outcome later
        // from onPostExecute.
        ImgDownload imgDownload = new ImgDownload(receiver, imgUri.toString(), view, timeout);
        imgDownload.execute();
        return view;
    }

    public void showFullScreen(BannerMessageReceiver receiver, String placement) {
        showFullScreen(receiver, placement, 10000);
    }

    /**
     * The overlay stays hidden until the image arrives; on failure it is removed and the receiver
     * gets the error code.
     */
    public void showFullScreen(final BannerMessageReceiver receiver, String placement, int timeout) {

        if (!CrossHelper.isOnline(context) && receiver != null) {
            receiver.onError(JalroLia.ERROR_NO_CONNECTION);
            return;
        }
        String device = CrossHelper.getAndroidId(context);
        device += "|" + CrossHelper.getIMEI(context);
        device += "|" + CrossHelper.getMacAddress(context);
        // Any orientation other than landscape, including undefined, requests the portrait 640x960
        // size.
        String orientation = "640x960";
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "960x640";
        }
        System.out.println(activity.getResources().getConfiguration().orientation);
        System.out.println(orientation);
        final Uri uri = UriClick.getUri(appIdentifier, placement, orientation, device);
        Uri imgUri = UriImage.getUri(appIdentifier, placement, orientation, device);


        // Adding the overlay to the activity before the download gives it a parent, which the task
        // and the close button later use to remove it.
        final RelativeLayout rel = new RelativeLayout(context);
        rel.setVisibility(View.GONE);
        activity.addContentView(rel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));

        ImageView img = createAd(uri);
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        // The close button is added after the ad image, so RelativeLayout draws it on top.
        rel.addView(img);
        ImageView imgX = createClose(rel, receiver);
        rel.addView(imgX);
        ImgDownloadFull task = new ImgDownloadFull(receiver, imgUri.toString(), rel, img, timeout);
        task.execute();
    }

    /**
     * Places the close button at the top right; tapping it hides the overlay, detaches it from its
     * parent and then calls onCloseAd.
     */
    private ImageView createClose(final RelativeLayout rel, final BannerMessageReceiver receiver) {
        ImageView view = new ImageView(context);
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
        if (close  != null) {
            view.setImageBitmap(close);
        } else {
            // Fallback close button: a white "X" on a red square
            int w = 51, h = 51;
            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            Bitmap bmp = Bitmap.createBitmap(w, h, conf);
            Canvas g = new Canvas(bmp);
            Paint b = new Paint();
            b.setColor(Color.RED);
            g.drawRect(0, 0, w, h, b);
            Paint p = new Paint();
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(50.0f);
            g.drawText("X", 10, 45, p);
            view.setImageBitmap(bmp);
        }
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rel.setVisibility(View.GONE);
                ((ViewGroup) rel.getParent()).removeView(rel);
                if (receiver != null) {
                    receiver.onCloseAd();
                }
            }
        });
        return view;
    }

    /**
     * The ad image is aligned to all four parent edges so it stretches over the whole overlay.
     */
    private ImageView createAd(final Uri uri) {
        ImageView view = new ImageView(context);
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
        // Converts 10 dp padding to pixels, rounding up: density 1.5 gives 15 and 2.625 gives
        // ceil(26.25) = 27.
        int px = (int) Math.ceil(10 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(px, px, px, px);
        view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(uri);
                    activity.startActivity(i);
                }
            });
        return view;
    }

    /**
     * Copies the close image into private storage in 1024-byte chunks, with no timeout set, then
     * decodes it into close on the main thread.
     */
    private class ImgDownloadClose extends AsyncTask {
        private String requestUrl;

        private ImgDownloadClose(String requestUrl) {
            this.requestUrl = requestUrl;
            System.out.println("download close");
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                URL url = new URL(requestUrl);
                URLConnection connection = url.openConnection();
                try (InputStream input = connection.getInputStream();
                     FileOutputStream fs = JalroLia.this.context.openFileOutput("820a12e5a9f36bdd1039a6d18ec42116.png", Context.MODE_PRIVATE)) {
                    System.out.println(JalroLia.this.context.getFilesDir());
                    byte[] buffer = new byte[1024];
                    int readBytes = 0;
                    while ((readBytes = input.read(buffer)) != -1) {
                        fs.write(buffer, 0, readBytes);
                    }
                }
            } catch (Exception e) {
                // A partly written image would decode to null for good; drop it so a later start
                // downloads it again.
                JalroLia.this.context.deleteFile("820a12e5a9f36bdd1039a6d18ec42116.png");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // If the download failed, the file was deleted, so this ends in FileNotFoundException
            // and close stays null.
            try (FileInputStream fs = JalroLia.this.context.openFileInput("820a12e5a9f36bdd1039a6d18ec42116.png")) {
                close = BitmapFactory.decodeStream(fs);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                close = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Full-screen variant of ImgDownload; it also controls the visibility and removal of the
     * overlay container.
     */
    private class ImgDownloadFull extends AsyncTask<Void, Void, Void> {
        private BannerMessageReceiver receiver;
        private String requestUrl;
        private ImageView view;
        private RelativeLayout rl;
        private Bitmap pic;
        private int timeout;
        /**
         * 0 means success; otherwise it holds ERROR_TIMEOUT or ERROR_ON_DOWNLOAD.
         */
        private int error = 0;

        private ImgDownloadFull(BannerMessageReceiver receiver, String requestUrl, RelativeLayout rl, ImageView view, int timeout) {
            this.receiver = receiver;
            this.requestUrl = requestUrl;
            this.view = view;
            this.rl = rl;
            this.timeout = timeout;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(requestUrl);
                URLConnection connection = url.openConnection();
                // The timeout bounds only connecting, not reading the image.
                connection.setConnectTimeout(timeout);
                try (InputStream input = connection.getInputStream()) {
                    pic = BitmapFactory.decodeStream(input);
                }
            } catch (SocketTimeoutException e) {
                error = JalroLia.ERROR_TIMEOUT;
            } catch (Exception e) {
                error = JalroLia.ERROR_ON_DOWNLOAD;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            // On success the overlay is made visible; otherwise it is detached from the activity
            // content so no empty overlay remains.
            if (error == 0) {
                view.setImageBitmap(pic);
                rl.setVisibility(View.VISIBLE);
                if (receiver != null) {
                    receiver.onSuccess();
                }
            } else {
                ((ViewGroup) rl.getParent()).removeView(rl);
                if (receiver != null) {
                    receiver.onError(error);
                }
            }
        }
    }

	/**
	 * Fetches the banner image into a view the caller already holds; on failure the view stays in
	 * place without an image and only the receiver is told.
	 */
	private class ImgDownload extends AsyncTask<Void, Void , Void> {
		private BannerMessageReceiver receiver;
		private String requestUrl;
		private BannerView view;
		private Bitmap pic;
		private int timeout;
        private int error = 0;

		private ImgDownload(BannerMessageReceiver receiver, String requestUrl, BannerView view, int timeout) {
			this.receiver = receiver;
			this.requestUrl = requestUrl;
			this.view = view;
			this.timeout = timeout;
		}
		@Override
		protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(requestUrl);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(timeout);
                try (InputStream input = connection.getInputStream()) {
                    pic = BitmapFactory.decodeStream(input);
                }
            } catch (SocketTimeoutException e) {
                error = JalroLia.ERROR_TIMEOUT;
            } catch (Exception e) {
                error = JalroLia.ERROR_ON_DOWNLOAD;
            }
			return null;
		}

		@Override
		protected void onPostExecute(Void o) {
            // Any non-zero error skips setting the image.
            if (error == 0) {
                view.setImageBitmap(pic);
                if (receiver != null) {
                    receiver.onSuccess();
                }
            } else if (receiver != null) {
                receiver.onError(error);
            }
		}

	}


}
