/*
 * A TextView that adds nothing; its one constructor serves layout inflation.
 */
package com.cymevex.liveweather.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewIos extends TextView {
    public TextViewIos(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
