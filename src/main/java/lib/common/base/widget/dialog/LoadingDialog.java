/*
 * Shows a modal loading dialog with its own style and layout, holding a spinner and a message that
 * can be changed while it is shown.
 */
package lib.common.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.renlemex.common.R;

/**
 * A small modal dialog with a spinner and a message.
 */
public class LoadingDialog extends Dialog {
    private TextView messageTv;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.core_loading_dialog);
        setContentView(R.layout.core_loading_dialog);
        // Taps outside the dialog do not close it; this call does not change how the back key
        // behaves.
        setCanceledOnTouchOutside(false);
        // The TextView is found only after setContentView, and setMessage needs it, so the message
        // is set after this line.
        messageTv = findViewById(R.id.core_loading_msg);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }
}
