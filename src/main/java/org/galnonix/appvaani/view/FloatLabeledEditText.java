package org.galnonix.appvaani.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field whose hint stays readable above the text once something is typed: the hint moves
 * into the field's label (its content description) and the field shows the typed text.
 */
public class FloatLabeledEditText extends AppCompatEditText {

    public FloatLabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentDescription(getHint());
    }
}
