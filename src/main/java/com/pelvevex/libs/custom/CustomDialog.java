/*
 * Builds a title-less text-entry dialog from a layout and reports the typed text through
 * InterfaceUtils.sendEvent, so whichever listener is registered there at that moment receives it.
 * Cancel, or a touch outside the dialog, closes it without sending anything, so the listener hears
 * only about confirmed input.
 */
package com.pelvevex.libs.custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.ninexgenlibs.R;

public class CustomDialog {
    /**
     * Asks for a line of text. OK sends {event, the entered text} through InterfaceUtils.
     */
    public static void showEditTextDialog(Activity activity, final String event, String title, String message, String defaultText) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_edittext_dialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvContent = dialog.findViewById(R.id.tvContent);
        final EditText etContent = dialog.findViewById(R.id.etContent);
        TextView tvOK = dialog.findViewById(R.id.tvOK);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        tvTitle.setText(title);
        tvContent.setText(message);
        etContent.setText(defaultText);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed before the event goes out. All dialogs share one event
                // channel, so the receiver reads index 0 to tell which dialog answered and index 1
                // for the text. For example, typing "  abc " sends {event, "abc"}.
                InterfaceUtils.sendEvent(new String[]{event, etContent.getText().toString().trim()});
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
