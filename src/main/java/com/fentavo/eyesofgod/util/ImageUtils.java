package com.fentavo.eyesofgod.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageUtils {
	
	
	/**
	 * Memory and disk caching and EXIF handling are on; the radius goes to RoundedBitmapDisplayer
	 * for every image shown with these options.
	 */
	public static DisplayImageOptions roundedDisplayOptions(int raduis){
		DisplayImageOptions options =
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisk(true)
						.considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(raduis))
						.build();
		return options;
	}
	
	public static String buildImageUrl(String url){
        // The argument is appended as given, so it must be a relative path with no leading slash.
        String qiNiuUrl = "http://cdn.example/"+url;
        return qiNiuUrl;
	}

}
