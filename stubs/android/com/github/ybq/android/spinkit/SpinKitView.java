// Stand-in for Android-SpinKit's SpinKitView (library not served by any registry here): an
// indeterminate ProgressBar, inflatable from XML, that spins a DoubleBounce.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.DoubleBounce;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setIndeterminateDrawable(new DoubleBounce());
    }
}
