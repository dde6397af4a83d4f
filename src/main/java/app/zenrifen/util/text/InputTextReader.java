/*
 * Static helper the handlers use to read form fields.
 */
package app.zenrifen.util.text;

import android.widget.EditText;

public class InputTextReader {

    /** The field's text without surrounding spaces. */
    public static String read(EditText editText) {
        return editText.getText().toString().trim();
    }
}
