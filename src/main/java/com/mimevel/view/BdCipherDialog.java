/*
 * Dialog that loads a cipher message from the server and shows its sender, coordinates, content
 * and code. It has actions to add the sender as a contact or to open the coordinates in a map app.
 * The constructor builds the views and starts the fetch at once, so loading begins before show is
 * called. When loading finishes, fillViews hides the loading layout and shows the success layout.
 * The add-friend action hands off to SearchUserTask, which opens the user's info screen when the
 * search succeeds.
 */
package com.mimevel.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.dao.ContactDao;
import com.mimevel.entity.BdCipherInfo;
import com.valledex.util.NetworkUtil;
import com.valledex.util.TimeUtil;

import java.util.Locale;

public class BdCipherDialog extends ProgressDialog implements View.OnClickListener {
    /**
     * Package-visible so that SearchUserTask can start activities from it.
     */
    Context context;
    private View root;
    private TextView addFriendView;
    private TextView whoAmIView;
    private TextView longitudeView;
    private TextView latitudeView;
    private TextView contentView;
    private TextView cipherCodeView;
    private Button cancelButton;
    private Button checkButton;
    TextView loadFailedView;
    LinearLayout failedLayout;
    LinearLayout successLayout;
    LinearLayout loadingLayout;
    /**
     * Not assigned in this class. fillViews and the add-friend tap both read it, so it must be set
     * before either runs.
     */
    BdCipherInfo cipherInfo;
    /**
     * These stay 0 until fillViews parses the coordinates. The check button treats 0,0 as no
     * location, so tapping it before loading finishes only shows a toast.
     */
    private double longitude;
    private double latitude;

    public BdCipherDialog(Context context, String cipher) {
        super(context);
        this.context = context;
        // The views must exist before the fetch starts, because its result is shown through them.
        initViews();
        fetchCipher(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), cipher);
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = layoutInflater.inflate(R.layout.view_bdcipher, null);
        addFriendView = (TextView) root.findViewById(R.id.qz_dong_id_view_bdcipher_tv_add_friend);
        whoAmIView = (TextView) root.findViewById(R.id.qz_dong_id_view_bdcipher_tv_i_am);
        longitudeView = (TextView) root.findViewById(R.id.qz_dong_id_view_bdcipher_tv_longitude);
        latitudeView = (TextView) root.findViewById(R.id.qz_dong_id_view_bdcipher_tv_latitude);
        contentView = (TextView) root.findViewById(R.id.qz_dong_id_view_bdcipher_tv_content);
        cipherCodeView = (TextView) root.findViewById(R.id.qz_dong_id_view_bdcipher_tv_bdcipher_code);
        loadingLayout = (LinearLayout) root.findViewById(R.id.qz_dong_id_view_bdcipher_loading_ll);
        successLayout = (LinearLayout) root.findViewById(R.id.qz_dong_id_view_bdcipher_load_success_ll);
        failedLayout = (LinearLayout) root.findViewById(R.id.qz_dong_id_view_bdcipher_load_failed_ll);
        loadFailedView = (TextView) root.findViewById(R.id.qz_dong_id_view_bdcipher_tv_load_failed);
        cancelButton = (Button) root.findViewById(R.id.qz_dong_id_view_bdcipher_btn_cancel);
        cancelButton.setOnClickListener(this);
        checkButton = (Button) root.findViewById(R.id.qz_dong_id_view_bdcipher_btn_check);
        checkButton.setOnClickListener(this);
        addFriendView.setOnClickListener(this);
        // Touches outside the dialog don't close it; only the cancel button or back does.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Called by CipherDialogFetchTask on the UI thread. Double.valueOf throws on a null or non-numeric
     * coordinate. The task's catch then reports it, and the dialog stays on the loading layout.
     */
    final void fillViews() {
        // The add-friend link appears only when the sender has a non-empty username that is not
        // the signed-in user and has no contact entry with that phone. For example, a sender
        // already in contacts, or the user themself, hides it.
        if (!TextUtils.isEmpty(cipherInfo.getUsername())
                && !cipherInfo.getUsername().equals(MainApp.getInstance().getUsername())) {
            if (ContactDao.getInstance().findByPhone(cipherInfo.getUsername()) != null) {
                addFriendView.setVisibility(View.GONE);
            } else {
                addFriendView.setVisibility(View.VISIBLE);
            }
        } else {
            addFriendView.setVisibility(View.GONE);
        }

        whoAmIView.setText("我是" + cipherInfo.getSendName());
        longitudeView.setText(TimeUtil.formatDegrees(Double.valueOf(cipherInfo.getLongitude())));
        latitudeView.setText(TimeUtil.formatDegrees(Double.valueOf(cipherInfo.getLatitude())));
        if (!TextUtils.isEmpty(cipherInfo.getContent())) {
            contentView.setText(cipherInfo.getContent());
        } else {
            // Empty or null content shows a placeholder instead of a blank line.
            contentView.setText("无");
        }
        cipherCodeView.setText("【北斗暗号：" + cipherInfo.getBdCipherCode() + "】");
        longitude = Double.valueOf(cipherInfo.getLongitude());
        latitude = Double.valueOf(cipherInfo.getLatitude());
        loadingLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    private void fetchCipher(String username, String password, String cipher) {
        CipherDialogFetchTask task = new CipherDialogFetchTask(this, username, password, cipher);
        // The thread pool executor runs this alongside other AsyncTasks instead of queuing it
        // behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void searchUser(String username, String password, String targetName) {

        SearchUserTask task = new SearchUserTask(this, username, password, targetName);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qz_dong_id_view_bdcipher_tv_add_friend:
                // Without a network the search is not attempted, and only a toast is shown.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    searchUser(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), cipherInfo.getUsername());
                } else {
                    MainApp.getInstance().showToast(context.getString(R.string.qz_dong_string_main_network_unavailable));
                }
                break;
            case R.id.qz_dong_id_view_bdcipher_btn_cancel:
                this.cancel();
                break;
            case R.id.qz_dong_id_view_bdcipher_btn_check:
                if (longitude == 0 && latitude == 0) {
                    MainApp.getInstance().showToast("当前位置不可用！");
                    break;
                }
                // The geo URI takes latitude first, and Locale.US keeps a dot as the decimal
                // separator in every locale. For example, latitude 39.9 and longitude 116.4 give
                // geo:39.900000,116.400000.
                Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f", latitude, longitude));
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // startActivity throws when no installed app handles the geo URI, and that case
                // becomes a toast instead of a crash.
                try {
                    context.startActivity(it);
                } catch (Exception e) {
                    MainApp.getInstance().showToast("没有找到可用的地图应用");
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show for the same reason as in PlainLoadingDialog: ProgressDialog installs
        // its own layout on first show.
        setContentView(root);
    }
}
