/*
 * Builds RequestQueue instances: a delegates to c with no stack, and c picks the network while b
 * adds the disk cache and starts the queue. With no stack, c uses a BasicNetwork over HurlStack
 * from GINGERBREAD on and wraps a given stack otherwise. Below GINGERBREAD without a stack it
 * returns Volley.newRequestQueue instead, so b's cache folder is not used there.
 */
package e.a.a.x;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.android.volley.toolbox.Volley;
import android.os.Build;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Creates started request queues that cache responses in the app's cache directory.
 */
public class p {

    public static RequestQueue a(Context context) {
        return c(context, null);
    }

    private static RequestQueue b(Context context, Network stack) {
        // The supplier keeps the application context rather than the caller's, since it may be
        // called long after this method returns.
        final Context appContext = context.getApplicationContext();
        // the cache directory is resolved lazily on first use
        DiskBasedCache.FileSupplier supplier = new DiskBasedCache.FileSupplier() {
            private File cacheDir = null;

            @Override
            public File get() {
                if (cacheDir == null) {
                    cacheDir = new File(appContext.getCacheDir(), "volley");
                }
                return cacheDir;
            }
        };
        // Started before return, so callers can add requests at once; a cache dir of volley under
        // getCacheDir is only resolved when the cache first asks for it.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(supplier), stack);
        queue.start();
        return queue;
    }

    public static RequestQueue c(Context context, BaseHttpStack stack) {
        BasicNetwork network;
        // A null stack chooses a default by SDK level; a given stack always wins, whatever the
        // level.
        if (stack == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                network = new BasicNetwork(new HurlStack());
            } else {
                String userAgent = "volley/0";
                try {
                    String packageName = context.getPackageName();
                    PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                    userAgent = packageName + "/" + info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                }
                return Volley.newRequestQueue(context);
            }
        } else {
            network = new BasicNetwork(stack);
        }
        return b(context, network);
    }
}
