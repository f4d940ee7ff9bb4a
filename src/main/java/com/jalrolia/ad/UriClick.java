/*
 * Builds the click-through URI that a tapped ad opens: a fixed http host and path, plus app,
 * placement, size, device and a constant device_type of android as query parameters.
 */
package com.jalrolia.ad;

import android.net.Uri;

class UriClick {
    private static final String SCHEMA = "http";
    private static final String BASE_URL = "click.adnetwork.example";
    private static final String PATH = "network/click";
    private static final String PARAM_SIZE = "size";
    private static final String PARAM_APP = "app";
    private static final String PARAM_PLACEMENT = "placement";
    private static final String PARAM_TYPE = "device_type";
    private static final String PARAM_DEVICE = "device";

    /**
     * appendQueryParameter percent-encodes values, so a device string such as "a|b|c" goes out
     * with each "|" as %7C.
     */
    public static Uri getUri(String app, String placement, String size, String device) {
        return new Uri.Builder()
                .scheme(SCHEMA)
                .authority(BASE_URL)
                .path(PATH)
                .appendQueryParameter(PARAM_APP, app)
                .appendQueryParameter(PARAM_PLACEMENT, placement)
                .appendQueryParameter(PARAM_SIZE, size)
                .appendQueryParameter(PARAM_DEVICE, device)
                .appendQueryParameter(PARAM_TYPE, "android")
                .build();
    }
}
