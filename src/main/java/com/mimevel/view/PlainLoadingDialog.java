/*
 * Progress dialog that shows a single line of text in its own layout instead of the standard
 * message, and the text can be set before or after show.
 */
package com.mimevel.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimevel.R;

/**
 * 加载提示
 */
public class PlainLoadingDialog extends ProgressDialog {

    /**
     * Public, so callers may also change the line directly.
     */
    public TextView messageView;

    private Context context;
    private View contentView;

    public PlainLoadingDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Inflated in the constructor so that setMessageText works before show.
     */
    private void initView() {
        // Inflated with no parent; the view is attached only when show calls setContentView.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.view_progressbar, null);
        messageView = (TextView) contentView.findViewById(R.id.text_progressbar);
        // Touches outside do not close it, but back still cancels it.
        setCanceledOnTouchOutside(false);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    @Override
    public void show() {
        // The content is set after super.show because ProgressDialog installs its own layout on
        // first show; content set earlier would be replaced.
        super.show();
        setContentView(contentView);
    }
}
