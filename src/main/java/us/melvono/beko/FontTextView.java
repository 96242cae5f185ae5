/*
 * Sets the condensed sans-serif family at normal weight in each of the three constructors, after
 * the superclass has applied the XML attributes, so it replaces any typeface the layout names.
 */
package us.melvono.beko;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's one typeface, a family the platform has.
 */
public class FontTextView extends TextView {
    public FontTextView(Context context) {
        super(context);
        applyFont();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
    }
}
