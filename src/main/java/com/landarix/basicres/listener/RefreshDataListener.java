/*
 * Callbacks for a paged list: success callbacks carry the items and whether another page exists.
 */
package com.landarix.basicres.listener;

import java.util.List;

public interface RefreshDataListener<T> {
    void reFreshView();

    public void onRefreshSuccess(boolean hasNextPage, List<T> list);

    public void onRefreshFailed();

    public void onLoadSuccess(boolean hasNextPage, List<T> list);

    public void onLoadFailed();
}
