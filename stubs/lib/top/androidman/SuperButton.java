// Stand-in for the superfamily SuperButton library view (not served by any registry): a LinearLayout
// that builds its own icon and text children and takes android:text/textColor/textSize/src from XML.
package top.androidman;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperButton extends LinearLayout {
    // Ascending attr ids, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.src, android.R.attr.text};
    private final ImageView iconView;
    private final TextView textView;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
        iconView = new ImageView(context) {
            @Override
            public void setImageDrawable(Drawable d) {
                super.setImageDrawable(d);
                setVisibility(d == null ? GONE : VISIBLE);
            }
        };
        iconView.setVisibility(GONE);
        textView = new TextView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        if (a.hasValue(0)) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
        ColorStateList color = a.getColorStateList(1);
        if (color != null) textView.setTextColor(color);
        Drawable icon = a.getDrawable(2);
        if (icon != null) iconView.setImageDrawable(icon);
        CharSequence text = a.getText(3);
        if (text != null) textView.setText(text);
        a.recycle();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setViewClickable(boolean clickable) {
        setClickable(clickable);
        setEnabled(clickable);
        setAlpha(clickable ? 1f : 0.5f);
    }

    @Override
    public boolean performClick() {
        return isEnabled() && super.performClick();
    }
}
