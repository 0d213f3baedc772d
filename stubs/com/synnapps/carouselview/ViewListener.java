// Stand-in for CarouselView's ViewListener (com.synnapps.carouselview): supplies the view of each page.
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
