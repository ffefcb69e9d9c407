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

import java.util.function.Consumer;

public final class AdServer {

    private static final String TAG = "AdServer";

    private AdServer() {
    }

    public static void request(Context context, String ad, String id, Consumer<Boolean> answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean filled = cm.getActiveNetworkInfo() != null;
            Log.i(TAG, ad + " " + id + (filled ? ": loaded" : ": failed to load, no network"));
            answer.accept(filled);
        });
    }

    public static void shown(String ad, String id) {
        Log.i(TAG, ad + " " + id + ": shown and dismissed");
    }
}
