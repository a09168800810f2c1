/*
 * Progress dialog that shows one line of text in a custom layout, and every text setter, setTitle
 * included, writes that single line. When it is the app's status view, each fresh show starts a
 * countdown reported to this dialog. At the same time, a retry dialog built once is stored on the
 * app and wired to a retry action. Dismissing cancels the countdown.
 */
package com.mimevel.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;

/**
 * Loading dialog with one line of text. As the app's box status view (MainApp.statusView) it
 * times out: after TIMEOUT it closes and offers the retry dialog (MainApp.retryDialog).
 */
public class LoadingDialog extends ProgressDialog {
    /**
     * In milliseconds: 30 * 1000 is 30 seconds, counted down in ticks of 1000 ms.
     */
    static final long TIMEOUT = 30 * 1000;

    private final Context context;
    private final View contentView;
    private final TextView messageView;
    private CountdownTimerHelper timer;
    /**
     * Built on the first timed show and reused afterwards, so its title, buttons and listener are
     * set only once.
     */
    private SimpleProgressDialog retryDialog;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_progressbar, null);
        messageView = (TextView) contentView.findViewById(R.id.text_progressbar);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setText(String text) {
        messageView.setText(text);
    }

    @Override
    public void setTitle(CharSequence title) {
        messageView.setText(title);
    }

    @Override
    public void show() {
        boolean showing = isShowing();
        super.show();
        // ProgressDialog installs its own layout while showing, so the content is set after it.
        setContentView(contentView);
        MainApp app = MainApp.getInstance();
        // The status view is shown again on every status poll: only a new showing starts the timeout.
        if (app.statusView == this && !showing) {
            if (retryDialog == null) {
                retryDialog = new SimpleProgressDialog(context);
                retryDialog.setTitle("连接超时");
                retryDialog.setMessage("北斗盒子没有应答，是否重试？", 0);
                retryDialog.setConfirmButton("重试", R.color.link_cell_font, 0);
                retryDialog.setCancelButton("取消", R.color.dialog_text);
                retryDialog.setListener(new LoginRetryAction(this));
            }
            app.retryDialog = retryDialog;
            // Any earlier countdown is cancelled so only one runs at a time.
            stopTimer();
            timer = new CountdownTimerHelper(this, TIMEOUT, 1000);
            timer.start();
        }
    }

    @Override
    public void dismiss() {
        // Cancelled first so the countdown cannot fire after the dialog has closed.
        stopTimer();
        super.dismiss();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
