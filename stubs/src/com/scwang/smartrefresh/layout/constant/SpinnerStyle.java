// Stand-in for SmartRefreshLayout 1.0.x (not served here): how the header/footer moves.
// Translate: the content is pushed aside by the header/footer (the only style this stand-in draws).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
