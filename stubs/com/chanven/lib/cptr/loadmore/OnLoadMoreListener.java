package com.chanven.lib.cptr.loadmore;

// Stand-in for CommonPullToRefresh's OnLoadMoreListener: asked for the next page when the list reaches its end.
public interface OnLoadMoreListener {
    void loadMore();
}
