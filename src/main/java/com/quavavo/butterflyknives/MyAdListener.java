package com.quavavo.butterflyknives;

/**
 * Implemented by the activity that hosts DrawView, which calls it on every frame.
 */
interface MyAdListener {
	void showBannerAd();
}
