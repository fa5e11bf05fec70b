/*
 * Shows an AlertDialog with one EditText and passes its non-empty text to the callback; an empty
 * field keeps the dialog open and toasts the hint.
 */
package com.cyvidor.xycspeaker.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * A dialog with one text field. An empty field is refused with the hint as a warning.
 */
public class EditDialogUtil {

    private static final EditDialogUtil sInstance = new EditDialogUtil();

    public static EditDialogUtil getInstance() {
        return sInstance;
    }

    public void edit(Context context, int inputType, String title, String msg, final String hint, String text, final EditMethod method) {
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(text);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(editText)
                .setNegativeButton("取消", null).setPositiveButton("确定", null).show();
        // Buttons exist only after show, and replacing the click listener also removes the
        // automatic dismiss, which is what lets an empty entry leave the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = editText.getText().toString();
                // Only a zero-length string is refused; a single space passes.
                if (value.isEmpty()) {
                    ToastUtil.warning(hint);
                    return;
                }
                // The dialog closes before the text is handed on.
                dialog.dismiss();
                method.edit(value);
            }
        });
    }

    public interface EditMethod {
        void edit(String text);
    }
}
