/*
 * Fetches images by URL on a shared three-thread pool and delivers them on the main thread. Loads
 * can optionally go through a process-wide 8 MiB memory cache keyed by URL, and can optionally get
 * rounded corners. Each display call first shows the default drawable and records the URL the view
 * last asked for, so a late result for a reused view is dropped. Scroll pausing queues new loads
 * while a list flings and submits them when it stops. blur is a separate two-pass box blur over
 * pixel arrays.
 */
package com.app.activity.persenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.app.controller.RequestDataCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images over HTTP off the main thread into ImageViews, which show the default drawable
 * meanwhile; the cacheable forms keep the pictures in memory.
 */
public class ImagePresenter {

	/**
	 * Static, so every instance shares these three threads, and the cache below as well.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	/**
	 * Sized in bytes through sizeOf. A 640x640 ARGB picture costs 1,638,400 bytes, so about five
	 * of them fit.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let dropped views be collected. The value is the last URL requested for that view.
	 */
	private final Map<ImageView, String> targets = new WeakHashMap<ImageView, String>();
	/**
	 * Holds tasks kept back while a list flings; they are submitted in order and cleared when the
	 * fling ends.
	 */
	private final List<Runnable> waiting = new ArrayList<Runnable>();
	private final int defaultResId;
	private boolean paused = false;

	public ImagePresenter(int defaultResId) {
		this.defaultResId = defaultResId;
	}

	public void displayImageWithCacheable(String url, ImageView view) {
		display(url, view, true, 0, null);
	}

	public void displayImageWithNoCache(String url, ImageView view, RequestDataCallback<Boolean> callback) {
		display(url, view, false, 0, callback);
	}

	public void displayImageRound(String url, ImageView view, int radius, RequestDataCallback<Boolean> callback) {
		display(url, view, true, radius, callback);
	}

	/** The callback gets the picture, or null, on the main thread. */
	public void loadBitmap(final String url, final RequestDataCallback<Bitmap> callback) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				// This form always uses the cache, unlike displayImageWithNoCache.
				final Bitmap bitmap = download(url, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.dataCallback(bitmap);
					}
				});
			}
		});
	}

	/** Waits for the picture, or null; the download itself runs off the calling thread. */
	public Bitmap loadBitmap(final String url) {
		try {
			// Blocks the caller until a pool thread finishes. Any exception from get, including an
			// interruption, yields null.
			return POOL.submit(new Callable<Bitmap>() {
				@Override
				public Bitmap call() {
					return download(url, true);
				}
			}).get();
		} catch (Exception e) {
			return null;
		}
	}

	/** While the list flings, new loads wait; they start when it stops. */
	public void pauseOnScroll(AbsListView listView) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state other than a fling, including touch scrolling, resumes loading.
				paused = scrollState == SCROLL_STATE_FLING;
				if (!paused) {
					for (Runnable task : waiting) {
						POOL.execute(task);
					}
					waiting.clear();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/** A box blur of the given radius over a copy of the picture. */
	public Bitmap blur(Context context, Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Two passes, each of which transposes. The first blurs the rows of the w-by-h image into
		// h-by-w order. The second blurs those rows, which are the original columns, and
		// transposes the result back to w by h.
		pixels = blurPass(blurPass(pixels, w, h, radius), h, w, radius);
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Averages each row over 2 * radius + 1 pixels and writes the result transposed. */
	private static int[] blurPass(int[] in, int w, int h, int radius) {
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, so n varies: with radius 2, x = 0 averages k
				// = 0..2 with n = 3, while a middle pixel has n = 5.
				for (int k = Math.max(0, x - radius); k <= Math.min(w - 1, x + radius); k++, n++) {
					int c = in[y * w + k];
					// The unsigned shift keeps alpha in 0..255 for opaque pixels, whose int value
					// is negative.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				// Writing at x * h + y transposes the image, so the next pass's rows are this
				// image's columns.
				out[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
		return out;
	}

	private void display(final String url, final ImageView view, final boolean cacheable, final int radius,
			final RequestDataCallback<Boolean> callback) {
		// With 0 there is no placeholder, and the view keeps whatever it showed before.
		if (defaultResId != 0) {
			view.setImageResource(defaultResId);
		}
		// Recorded before the task starts. A later call for the same view replaces the entry, and
		// this load's result is then discarded.
		targets.put(view, url);
		Runnable task = new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = download(url, cacheable);
				// Rounding makes a new bitmap on every load; the cache keeps the unrounded
				// picture.
				final Bitmap bitmap = loaded != null && radius > 0 ? round(loaded, radius) : loaded;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The bitmap is set only if the view still wants this URL. The callback
						// still fires and reports whether the download worked.
						if (bitmap != null && url.equals(targets.get(view))) {
							view.setImageBitmap(bitmap);
						}
						if (callback != null) {
							callback.dataCallback(bitmap != null);
						}
					}
				});
			}
		};
		if (paused) {
			waiting.add(task);
		} else {
			POOL.execute(task);
		}
	}

	private static Bitmap download(String url, boolean cacheable) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// No-cache loads skip both this lookup and the store below.
		Bitmap bitmap = cacheable ? CACHE.get(url) : null;
		if (bitmap != null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			// Connection or read errors become null; no exception reaches the caller.
			return null;
		}
		if (bitmap != null && cacheable) {
			CACHE.put(url, bitmap);
		}
		return bitmap;
	}

	private static Bitmap round(Bitmap bitmap, int radius) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The clamped shader paints the picture inside a rounded rectangle of the same size, and
		// the corners outside it stay transparent.
		new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return out;
	}
}
