/*
 * Alert dialog built on the custom_alert_dialog layout. The constructor inflates the layout,
 * setBody fills the text view, and both button setters share one helper that labels a button,
 * wires its listener and makes it visible.
 */
package com.app.edugorillatestseries.CustomDialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.app.edugorillatestseries.R;

/**
 * A dialog with a body text and up to two buttons; each button shows once it is set.
 */
public class CustomAlertDialog extends AppCompatDialog {

    public CustomAlertDialog(Context context) {
        super(context);
        // The content is set here so that later findViewById lookups in the setters find the
        // layout's views.
        setContentView(R.layout.custom_alert_dialog);
    }

    public void setBody(String body) {
        ((TextView) findViewById(R.id.tv_body)).setText(body);
    }

    public void setButton1(String text, View.OnClickListener listener) {
        setButton(R.id.btn_1, text, listener);
    }

    public void setButton3(String text, View.OnClickListener listener) {
        setButton(R.id.btn_3, text, listener);
    }

    /**
     * Does not dismiss the dialog itself; closing on click is left to the listener.
     */
    private void setButton(int id, String text, View.OnClickListener listener) {
        Button button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
