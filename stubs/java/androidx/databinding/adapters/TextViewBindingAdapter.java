// Stand-in for androidx data binding adapters (not on Maven Central): sets text only when it differs.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        // Null over empty text still calls setText here; the library skips that case.
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
