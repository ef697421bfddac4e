/*
 * Wraps the Universal Image Loader singleton behind a lazily created, process-wide instance that
 * configures it once. getInstance builds the configuration from the application context and
 * initializes the library loader; the remaining methods forward display, cache clearing and stop
 * calls to that loader, so every caller shares the same loader and cache.
 */
package com.mivaro.gamemarket.core.framework;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageDownLoader
 */
public final class ImageLoaderManager
{

	private static ImageLoaderManager instance = null;
	private Context context = null;
	private ImageLoader loader = null;
	private ImageLoaderConfiguration config = null;

	private ImageLoaderManager(Context context) {
		this.context = context;
		// Newest queued requests are served first (LIFO), memory caching uses weak references so
		// entries can be reclaimed under memory pressure, and only one size per image URI is kept
		// in memory.
		this.config = new ImageLoaderConfiguration.Builder(this.context)
				.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(
						new WeakMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		this.loader = ImageLoader.getInstance();
		this.loader.init(this.config);
	}

	/**
	 * 获取单例实例
	 */
	public static synchronized ImageLoaderManager getInstance(Context context) {
		if (ImageLoaderManager.instance == null) {
			// The application context is stored so the singleton does not hold on to an activity;
			// the first caller's context wins and later context arguments are ignored.
			ImageLoaderManager.instance = new ImageLoaderManager(
					context.getApplicationContext());
		}
		return ImageLoaderManager.instance;
	}

	/**
	 * 清除缓存
	 */
	public final void clearMemoryCache() {
		this.loader.clearMemoryCache();
	}

	/**
	 * 清除磁盘缓存
	 */
	public final void clearDiskCache() {
		this.loader.clearDiskCache();
	}

	/**
	 * load drawable
	 * 
	 * @param imageView
	 *            目标控件
	 * @param uri
	 *            资源URI
	 * @param options
	 */
	public final void displayImage(ImageView imageView, String uri,
			DisplayImageOptions options) {
		this.loader.displayImage(uri, imageView, options);
	}

	/**
	 * load drawable with a loading listener
	 * 
	 * @param uri
	 * @param imageView
	 * @param imageLoadingListener
	 */
	public final void displayImage(String uri, ImageView imageView,
			ImageLoadingListener imageLoadingListener) {
		this.loader.displayImage(uri, imageView, imageLoadingListener);
	}

	/**
	 * stop load drawable
	 */
	public final void stopLoading() {
		this.loader.stop();
	}
}
