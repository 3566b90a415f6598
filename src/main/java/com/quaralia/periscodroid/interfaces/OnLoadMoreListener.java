/*
 * One no-argument callback, used by the broadcast fragment to fetch its next batch.
 */
package com.quaralia.periscodroid.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
