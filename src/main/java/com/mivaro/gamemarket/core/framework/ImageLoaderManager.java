package com.mivaro.gamemarket.core.framework;

import android.content.Context;
import android.widget.ImageView;

import com.mivaro.gamemarket.core.framework.imageloader.cache.memory.impl.MemoryCache;
import com.mivaro.gamemarket.core.framework.imageloader.core.ImageLoader;
import com.mivaro.gamemarket.core.framework.imageloader.core.ImageLoaderConfig;
import com.mivaro.gamemarket.core.framework.imageloader.core.ImageLoaderConfigBuilder;
import com.mivaro.gamemarket.core.framework.imageloader.core.DisplayOptions;
import com.mivaro.gamemarket.core.framework.imageloader.core.assist.ImageLoadingListener;
import com.mivaro.gamemarket.core.framework.imageloader.core.assist.QueueProcessingType;

/**
 * ImageDownLoader
 */
public final class ImageLoaderManager
{

	private static ImageLoaderManager instance = null;
	private Context context = null;
	private ImageLoader loader = null;
	private ImageLoaderConfig config = null;

	private ImageLoaderManager(Context context) {
		this.context = context;
		// LIFO serves the most recently requested images first, so views scrolled into sight load
		// before ones already scrolled past.
		this.config = new ImageLoaderConfigBuilder(this.context).applyDefaults()
				.applyExtraDefaults()
				.memoryCache(
						new MemoryCache())
				.queueProcessingType(QueueProcessingType.LIFO)
				.build();
		// The underlying loader is itself a singleton and is initialised once here with this
		// config.
		this.loader = ImageLoader.getInstance();
		this.loader.init(this.config);
	}

	/**
	 * 获取单例实例
	 */
	public static synchronized ImageLoaderManager getInstance(Context context) {
		if (ImageLoaderManager.instance == null) {
			// Holds the application context so that an Activity is not kept alive by the
			// singleton. The context passed to later calls is ignored.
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
	 * load drawable
	 * 
	 * @param imageView
	 *            目标控件
	 * @param uri
	 *            资源URI
	 * @param options
	 */
	public final void displayImage(ImageView imageView, String uri,
			DisplayOptions options) {
		// The argument order differs from the listener overload below.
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
