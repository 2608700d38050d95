package com.scwang.smartrefresh.layout.api;

// Stands in for SmartRefreshLayout 1.x's RefreshLayout: what its listeners may call back.
public interface RefreshLayout {
    void finishRefresh(int delayed);
}
