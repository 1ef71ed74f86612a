// Stand-in for the banner library's click listener (com.youth.banner.listener.OnBannerListener, 1.4 API).
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: index of the clicked image in the list given to setImages. */
    void OnBannerClick(int position);
}
