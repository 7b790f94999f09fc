/*
 * Wraps a Dialog in a chained builder. The constructor only keeps the context, and builder()
 * inflates the layout and creates the dialog, so it must run before any other method. The setters
 * fill and unhide parts of that layout; the second order row is filled through its public views
 * and flags. show() applies the row flags and displays the window.
 */
package com.galrero.mhdcx.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.glzq.mhdcx.R;

/**
 * The app's dialog: title, message, an optional input, an optional order table of one or two rows
 * and up to two buttons. Parts stay hidden until set. A button calls its listener and then
 * dismisses.
 */
public class AlertDialogBuilder {
    /**
     * Read only by show(): setFields sets showFirst, callers set showSecond and showSecondSide,
     * and builder() clears all three.
     */
    public boolean showFirst;
    public boolean showSecond;
    public boolean showSecondSide;
    /**
     * The second row has no setter: callers write these views directly and set showSecond.
     */
    public TextView secondCodeText;
    public TextView secondNameText;
    public TextView secondPriceText;
    public TextView secondExchangeText;
    public TextView secondSideText;
    private Context context;
    private Dialog dialog;
    private View view;
    private EditText inputEdit;
    private Button positiveButton;
    private Button negativeButton;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * (Re)creates the dialog with every part hidden.
     */
    public AlertDialogBuilder builder() {
        // Each call inflates a fresh layout and a new Dialog, so the texts, listeners and flags of
        // an earlier build are dropped, and the old Dialog is left as it was.
        view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        inputEdit = (EditText) view.findViewById(R.id.dialog_input);
        positiveButton = (Button) view.findViewById(R.id.dialog_positive);
        negativeButton = (Button) view.findViewById(R.id.dialog_negative);
        secondCodeText = (TextView) view.findViewById(R.id.dialog_second_code);
        secondNameText = (TextView) view.findViewById(R.id.dialog_second_name);
        secondPriceText = (TextView) view.findViewById(R.id.dialog_second_price);
        secondExchangeText = (TextView) view.findViewById(R.id.dialog_second_exchange);
        secondSideText = (TextView) view.findViewById(R.id.dialog_second_side);
        showFirst = showSecond = showSecondSide = false;
        dialog = new Dialog(context);
        // There is no platform title bar: the title goes to the layout's own dialog_title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    /**
     * Looks the id up in the current layout, so the setters built on it need builder() first.
     */
    private TextView showText(int id, String text) {
        TextView textView = (TextView) view.findViewById(id);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    public AlertDialogBuilder setTitle(String title) {
        showText(R.id.dialog_title, title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        showText(R.id.dialog_message, message);
        return this;
    }

    /**
     * getInputText reads this input, and it works inside a button listener because that listener
     * runs before the dismiss.
     */
    public AlertDialogBuilder showEditText() {
        inputEdit.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Plain number class with no flags: digits only, with no sign or decimal point.
     */
    public AlertDialogBuilder setNumericInput() {
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        return this;
    }

    public AlertDialogBuilder applyInputStyle() {
        inputEdit.setSingleLine();
        inputEdit.requestFocus();
        return this;
    }

    public String getInputText() {
        return inputEdit.getText().toString();
    }

    /**
     * With setCancelable(false), neither Back nor an outside touch closes the dialog; only a
     * button or dismiss() does.
     */
    public AlertDialogBuilder setNotCancelable() {
        dialog.setCancelable(false);
        return this;
    }

    /**
     * Back still cancels; only touches outside the window are ignored.
     */
    public AlertDialogBuilder setNotCancelOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * The first order row: code, name, price and account; it is shown from here on.
     */
    public AlertDialogBuilder setFields(String code, String name, String price, String exchange) {
        showText(R.id.dialog_first_code, code);
        showText(R.id.dialog_first_name, name);
        showText(R.id.dialog_first_price, price);
        showText(R.id.dialog_first_exchange, exchange);
        showFirst = true;
        return this;
    }

    public AlertDialogBuilder setSide(String side) {
        showText(R.id.dialog_first_side, side);
        return this;
    }

    public AlertDialogBuilder setHeader() {
        view.findViewById(R.id.dialog_header).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Shows both buttons as laid out, without text or a listener from this class.
     */
    public AlertDialogBuilder setButtonsVisible() {
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The listener runs before dismiss, so it can still read the input and views; if it throws,
     * the dialog stays open.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
        return this;
    }

    public AlertDialogBuilder hideNegativeButton() {
        negativeButton.setVisibility(View.GONE);
        return this;
    }

    /**
     * The public flags choose the order rows shown.
     */
    public void show() {
        // The flags are read only here, so changing them after show() has no effect until show()
        // runs again.
        view.findViewById(R.id.dialog_first_row).setVisibility(showFirst ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.dialog_second_row).setVisibility(showSecond ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the side cell's space in the second row.
        secondSideText.setVisibility(showSecondSide ? View.VISIBLE : View.INVISIBLE);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
