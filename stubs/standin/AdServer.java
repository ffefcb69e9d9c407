/*
 * Stand-in for the ad networks' servers, shared by the FB Audience Network and Google Mobile Ads stand-ins:
 * a request is answered later on the main looper, filled when the device reports an active network.
 */
package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AdServer {

    private static final String TAG = "AdServer";

    private AdServer() {
    }

    public static void request(Context context, String ad, String id, Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean filled = cm.getActiveNetworkInfo() != null;
            Log.i(TAG, ad + " " + id + (filled ? ": loaded" : ": failed to load, no network"));
            (filled ? loaded : failed).run();
        });
    }

    public static void shown(String ad, String id) {
        Log.i(TAG, ad + " " + id + ": shown and dismissed");
    }
}
