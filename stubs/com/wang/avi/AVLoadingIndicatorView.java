/*
 * Stand-in for the AVLoadingIndicatorView library (not served as one that builds here): a plain
 * view in the place of the animated loading indicator.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF1E88E5);
    }
}
