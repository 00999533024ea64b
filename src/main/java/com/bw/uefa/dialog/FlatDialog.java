/*
 * A dialog fragment with no title that shows one message and up to two buttons. newInstance stores
 * the message in the fragment arguments. The chainable setPositiveButton and setNegativeButton
 * keep a label and a listener in plain fields, and onViewCreated reads both, so they must be
 * called before the view is created.
 */
package com.bw.uefa.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bw.uefa.R;

public class FlatDialog extends DialogFragment {

    private View.OnClickListener mPositiveButtonListener;
    private View.OnClickListener mNegativeButtonListener;
    private String posString;
    private String negString;

    public static FlatDialog newInstance(String content) {
        FlatDialog frag = new FlatDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.flat_layout, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView posButton = (TextView) view.findViewById(R.id.positive_button);
        TextView negButton = (TextView) view.findViewById(R.id.negative_button);
        TextView content = (TextView) view.findViewById(R.id.contentText);

        // getArguments() is only filled when the fragment was built through newInstance; the
        // no-argument constructor leaves it null.
        String textContent = getArguments().getString("content");
        content.setText(textContent);
        //更改dialog位置
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Shifts the window 100 pixels up from the position its gravity gives it.
        params.y = -100;
        dialogWindow.setAttributes(params);

        // A null listener hides the button, whatever text was passed with it.
        if (mPositiveButtonListener != null) {
            posButton.setOnClickListener(mPositiveButtonListener);
            posButton.setText(posString);
        } else {
            posButton.setVisibility(View.GONE);
        }

        if (mNegativeButtonListener != null) {
            negButton.setOnClickListener(mNegativeButtonListener);
            negButton.setText(negString);
        } else {
            negButton.setVisibility(View.GONE);
        }


    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature only works before the window gets its content, which is why it runs here,
        // before onCreateView's view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Returns this so calls chain, e.g. newInstance(msg).setPositiveButton(ok,
     * l1).setNegativeButton(no, l2).
     */
    public FlatDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveButtonListener = listener;
        posString = text;
        return this;
    }

    public FlatDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeButtonListener = listener;
        negString = text;
        return this;
    }

}
