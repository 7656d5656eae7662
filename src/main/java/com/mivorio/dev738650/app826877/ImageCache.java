/*
 * Keeps decoded asset photos in a small LRU map keyed by asset path, shared process-wide through a
 * lazily created singleton. load answers from the map at once when it can. Otherwise it queues a
 * decode on one background thread and returns null, and the finished drawable is stored and handed
 * to the ImageRequest on the main thread. A null result therefore means the photo is pending, and
 * the request shows it later.
 */
package com.mivorio.dev738650.app826877;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one cache of decoded photos, keyed by asset path. Photos are decoded off the main
 * thread and handed to their request on it.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final Context context;
    /**
     * Without a sizeOf override each entry counts as one, so at most 16 drawables are kept and the
     * least recently used one is dropped first.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(16);
    /**
     * One worker thread, so decodes run one at a time in the order they were asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, because the singleton
            // outlives any one activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting to decode the asset for the request.
     */
    public BitmapDrawable load(final String path, final ImageRequest request) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        // Nothing records a pending load, so two requests for the same uncached path each queue a
        // decode, and the later put replaces the earlier entry.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(path);
                // A failed decode delivers nothing, so the view keeps whatever it showed before.
                if (drawable == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The store and the delivery run together on the main looper, so a
                        // drawable is cached just as its request receives it.
                        cache.put(path, drawable);
                        request.deliver(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it can't decode, and that is returned as null, the
            // same as for a missing asset.
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
