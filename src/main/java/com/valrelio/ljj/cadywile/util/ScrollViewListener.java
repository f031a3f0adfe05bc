/*
 * Callback for an ObservableScrollView's scroll moves, with the new and previous offsets.
 */
package com.valrelio.ljj.cadywile.util;

import com.valrelio.ljj.cadywile.view.ObservableScrollView;

/**
 * 监听滚动视图接口
 */

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
