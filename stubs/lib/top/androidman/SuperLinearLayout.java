// Stand-in for the superfamily SuperLinearLayout library view (not served by any registry): a plain LinearLayout.
package top.androidman;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SuperLinearLayout extends LinearLayout {
    public SuperLinearLayout(Context context) {
        super(context);
    }

    public SuperLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
