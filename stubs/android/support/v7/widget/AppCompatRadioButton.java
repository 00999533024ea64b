// Stand-in for android.support.v7.widget.AppCompatRadioButton (appcompat is not served by any registry).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A plain RadioButton, unlike appcompat's, which also applies compat button and background
 * tinting.
 */
public class AppCompatRadioButton extends RadioButton {

    public AppCompatRadioButton(Context context) {
        super(context);
    }

    public AppCompatRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
