/*
 * Stand-in for BGAProgressBar (cn.bingoogolapple.progressbar): a horizontal, determinate
 * ProgressBar whose reached and unreached parts take the colours given to setmReachedColor and
 * setmUnReachedColor.
 */
package cn.bingoogolapple.progressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BGAProgressBar extends ProgressBar {

    public BGAProgressBar(Context context) {
        this(context, null);
    }

    public BGAProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }

    public void setmReachedColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setmUnReachedColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }
}
