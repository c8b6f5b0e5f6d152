/*
 * Sets up Universal Image Loader. initImageLoader builds the global loader configuration, with a
 * disk cache under imagesDirPath, and installs createDisplayOptions(true) as the default options
 * for each image. It must run before the ImageLoader singleton displays anything.
 */
package com.zenrovia.car.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenrovia.car.R;

import java.io.File;

public class ImageLoaderUtils 
{
	/**
	 * 加载显示参数
	 * 
	 */
	public static DisplayImageOptions createDisplayOptions(boolean requireCache)
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// EXACTLY scales each decoded bitmap down to the exact target size.
		builder.imageScaleType(ImageScaleType.EXACTLY);
		// The flag only controls the placeholder images for loading, empty URIs and failures;
		// memory and disk caching stay on either way.
		if (requireCache) 
		{
			builder.showStubImage(R.drawable.no_image);
			builder.showImageForEmptyUri(R.drawable.no_image);
			builder.showImageOnFail(R.drawable.no_image);
		}
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	public static void initImageLoader(Context context, String imagesDirPath)
	{
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, imagesDirPath);

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		builder.threadPoolSize(3);
		builder.threadPriority(Thread.NORM_PRIORITY);
		builder.memoryCache(new WeakMemoryCache());
		// Bitmaps kept in memory are capped at 480 by 800 pixels, and the next line keeps only one
		// size per image.
		builder.memoryCacheExtraOptions(480, 800);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.discCache(new UnlimitedDiskCache(cacheDir));
		builder.discCacheFileNameGenerator(new HashCodeFileNameGenerator());
		// The timeouts are in milliseconds: 10 s to connect and 60 s to read.
		builder.imageDownloader(new BaseImageDownloader(context, 10 * 1000, 60 * 1000));
		builder.defaultDisplayImageOptions(createDisplayOptions(true));
		ImageLoader.getInstance().init(builder.build());
	}

}
