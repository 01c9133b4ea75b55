/*
 * Passes GalleryFinal's scroll pause hooks to the global Universal Image Loader. Pausing during a
 * scroll or fling stops image loads across the whole app until resume is called.
 */
package com.pridelix.face.common.widget.album;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表滚动时暂停 Universal Image Loader 的加载
 */
public class UILPauseOnScrollListener extends PauseOnScrollListener {

    public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        ImageLoader.getInstance().resume();
    }

    @Override
    public void pause() {
        ImageLoader.getInstance().pause();
    }
}
