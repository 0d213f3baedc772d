/*
 * Callbacks for the start, failure and success of one image load.
 */
package com.cyvavik.umovandroid.imageloader;

public interface ImageLoaderListener {

	void onLoadStarted();
	
	void onLoadError();
	
	void onLoadSuccess();
	
}
