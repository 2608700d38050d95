package com.scwang.smartrefresh.layout.constant;

// Stands in for SmartRefreshLayout 1.x's SpinnerStyle.
public enum SpinnerStyle {
    Scale
}
