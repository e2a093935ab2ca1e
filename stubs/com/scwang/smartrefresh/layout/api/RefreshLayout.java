// Stand-in for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout): the layout's interface.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** Load-more (pulling up at the end of the list) is not offered by the stand-in; the flag is only kept. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Ends a refresh: the content slides back. */
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Starts a refresh from code, as a pull would; false if one is already running. */
    boolean autoRefresh();
}
