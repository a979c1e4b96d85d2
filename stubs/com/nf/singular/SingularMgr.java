// Stand-in for the Singular attribution SDK (Singular can't be had here): the launch intent's deep
// link (its data URI) is the result; with none, no callback.
package com.nf.singular;

import android.app.Activity;
import android.net.Uri;

import e7.SingularCallback;
import e7.SingularData;

public class SingularMgr {
    public static void start(Activity activity, SingularCallback callback) {
        Uri deepLink = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (deepLink != null) {
            callback.onResult(new SingularData(deepLink.toString()));
        }
    }
}
