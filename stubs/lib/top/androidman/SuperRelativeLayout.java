// Stand-in for the superfamily SuperRelativeLayout library view (not served by any registry): a plain RelativeLayout.
package top.androidman;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SuperRelativeLayout extends RelativeLayout {
    public SuperRelativeLayout(Context context) {
        super(context);
    }

    public SuperRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
