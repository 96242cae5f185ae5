/*
 * Holds one shared Picasso image loader for the whole app, built the first time it is asked for.
 * Its downloader has no practical size limit, and its listener ignores load failures.
 */
package us.melvono.beko;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

public final class PicassoCache {

    /**
     * Volatile, so other threads see a fully built instance once it is assigned.
     */
    private static volatile Picasso sPicasso;

    private PicassoCache() {
        // Throwing here stops instances even when the constructor is reached by reflection.
        throw new AssertionError("no instances");
    }

    /**
     * Double-checked locking: only the first call builds the loader. Its context is kept, and
     * contexts passed in later calls are ignored.
     */
    public static Picasso getPicassoInstance(Context context) {
        if (sPicasso == null) {
            synchronized (PicassoCache.class) {
                if (sPicasso == null) {
                    sPicasso = createPicasso(context);
                }
            }
        }
        return sPicasso;
    }

    private static Picasso createPicasso(Context context) {
        // Integer.MAX_VALUE is the downloader's cache size limit in bytes.
        return new Picasso.Builder(context)
                .downloader(new OkHttpDownloader(context, Integer.MAX_VALUE))
                .listener(new Picasso.Listener() {
                    @Override public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {

                    }
                })
                .build();
    }

}
