package com.pelsavo.novel.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsavo.novel.R;

/**
 * A notice with a title, a message and one button that closes it.
 */
public class MessageDialog extends Dialog {
    private TextView titleTv;
    private TextView msgTv;
    private Runnable onOk;

    public MessageDialog(Context context) {
        super(context, R.style.base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_layout);
        titleTv = findViewById(R.id.tv_title_message_dialog);
        msgTv = findViewById(R.id.tv_msg_message_dialog);
        findViewById(R.id.tv_ok_message_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOk != null) {
                    onOk.run();
                }
                dismiss();
            }
        });
    }

    /**
     * Run when the button is tapped, before the dialog closes.
     */
    public void setOnOkListener(Runnable onOk) {
        this.onOk = onOk;
    }

    /**
     * Call after show(): the views exist from then on.
     */
    public void setTitleTxt(String title) {
        titleTv.setText(title);
    }

    public void setMsgTxt(String msg) {
        msgTv.setText(msg);
    }
}
