/*
 * Shows the state of the connected box: whether it is connected, its card number, its battery
 * level, countdown status and six signal bars, all read from AppState. bindViews picks the first
 * layout, and onEmpty repaints everything, zeroing the six shared signal levels when disconnected.
 * The connect area goes to BluetoothSwitchClickListener. showBoxDialog opens the device picker and
 * enableBluetooth starts the enable task; boxListener is kept for confirm dialogs.
 */
package com.mimevel.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.view.BleDeviceDialog;
import com.mimevel.view.SimpleDialogListener;
import com.mimevel.view.SimpleProgressDialog;

public class MyBdBoxActivity extends BaseActivity implements View.OnClickListener {

   public static MyBdBoxActivity instance = null;
   private RelativeLayout notConnectedLayout;
   private LinearLayout connectedLayout;
   private TextView idView;
   private TextView powerView;
   private TextView statusView;
   private ImageView signalView1;
   private ImageView signalView2;
   private ImageView signalView3;
   private ImageView signalView4;
   private ImageView signalView5;
   private ImageView signalView6;
   private RelativeLayout connectLayout;
   SimpleProgressDialog bluetoothDialog;
   SimpleProgressDialog pendingDialog;
   SimpleDialogListener boxListener = new BdBoxConfirmDialogListener(this);

   /**
    * Binds the views and sets the first connected or disconnected layout from
    * AppState.connectState > 0.
    */
   private void bindViews() {

      notConnectedLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_my_bdbox_not_connect_rl);
      connectedLayout = (LinearLayout) findViewById(R.id.qz_dong_id_my_bdbox_connected_ll);
      idView = (TextView)findViewById(R.id.qz_dong_id_my_bdbox_tv_id);
      powerView = (TextView)findViewById(R.id.qz_dong_id_my_bdbox_tv_power);
      statusView = (TextView)findViewById(R.id.qz_dong_id_my_bdbox_tv_status);
      signalView1 = (ImageView) findViewById(R.id.qz_dong_id_my_bdbox_iv_signal1);
      signalView2 = (ImageView) findViewById(R.id.qz_dong_id_my_bdbox_iv_signal2);
      signalView3 = (ImageView) findViewById(R.id.qz_dong_id_my_bdbox_iv_signal3);
      signalView4 = (ImageView)findViewById(R.id.qz_dong_id_my_bdbox_iv_signal4);
      signalView5 = (ImageView)findViewById(R.id.qz_dong_id_my_bdbox_iv_signal5);
      signalView6 = (ImageView)findViewById(R.id.qz_dong_id_my_bdbox_iv_signal6);
      connectLayout = (RelativeLayout)findViewById(R.id.qz_dong_id_my_bdbox_connect_rl);

      connectLayout.setOnClickListener(new BluetoothSwitchClickListener(this));

      if(AppState.connectState > 0){
         notConnectedLayout.setVisibility(View.GONE);
         connectedLayout.setVisibility(View.VISIBLE);
      }else{
         notConnectedLayout.setVisibility(View.VISIBLE);
         connectedLayout.setVisibility(View.GONE);
      }
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_my_bdbox_view;
   }

   @Override
   protected void initView() {
      instance = this;
      bindViews();

   }

   @Override
   public void onEmpty() {
      // Disconnected: the status dialog appears only when AppState.statusDialogShown is set, and
      // every label reads unknown. All six shared levels are zeroed, so a later repaint starts
      // from empty bars.
      if(AppState.connectState == 0){
         if(AppState.statusDialogShown){
            MainApp.getInstance().statusView.show();
         }
         notConnectedLayout.setVisibility(View.VISIBLE);
         connectedLayout.setVisibility(View.GONE);
         idView.setText("未知");
         powerView.setText("未知");
         statusView.setText("未知");
         signalView1.setImageResource(R.drawable.qz_dong_iv_fragment_home_signal_0);
         signalView2.setImageResource(R.drawable.qz_dong_iv_fragment_home_signal_0);
         signalView3.setImageResource(R.drawable.qz_dong_iv_fragment_home_signal_0);
         signalView4.setImageResource(R.drawable.qz_dong_iv_fragment_home_signal_0);
         signalView5.setImageResource(R.drawable.qz_dong_iv_fragment_home_signal_0);
         signalView6.setImageResource(R.drawable.qz_dong_iv_fragment_home_signal_0);
         AppState.signalLevel1 = 0;
         AppState.signalLevel2 = 0;
         AppState.signalLevel3 = 0;
         AppState.signalLevel4 = 0;
         AppState.signalLevel5 = 0;
         AppState.signalLevel6 = 0;
      }else{
         // Connected: a status dialog still showing is cancelled; the null check covers the case
         // where none was created.
         if(MainApp.getInstance().statusView != null && MainApp.getInstance().statusView.isShowing()){
            MainApp.getInstance().statusView.cancel();
         }
         notConnectedLayout.setVisibility(View.GONE);
         connectedLayout.setVisibility(View.VISIBLE);
         // The card number is shown only once both it and the Bluetooth name are known; until then
         // the label says reading.
         if(!TextUtils.isEmpty(AppState.cardNumber) && !TextUtils.isEmpty(AppState.bluetoothName)){
            idView.setText(AppState.cardNumber);
         }else{
            idView.setText("正在读取");
         }
         powerView.setText(AppState.batteryLevel+"%");
         // Shows the seconds left while a countdown runs, otherwise idle.
         if(AppState.countdownSeconds > 0){
            statusView.setText(AppState.countdownSeconds+"s");
         }else{
            statusView.setText("空闲");
         }
         //设置信号值
         signalView1.setImageResource(AppState.signalLevel1 + 2130837697);
         signalView2.setImageResource(AppState.signalLevel2 + 2130837697);
         signalView3.setImageResource(AppState.signalLevel3 + 2130837697);
         signalView4.setImageResource(AppState.signalLevel4 + 2130837697);
         signalView5.setImageResource(AppState.signalLevel5 + 2130837697);
         signalView6.setImageResource(AppState.signalLevel6 + 2130837697);
      }
   }

   @Override
   protected void initData() {
      reserved();
   }

   final void showBoxDialog(){
      // The dialog is kept in MainApp's alertDialog field, replacing any earlier one.
      MainApp.getInstance().alertDialog = new BleDeviceDialog(this.getActivity());
      MainApp.getInstance().alertDialog.show();
   }

   @Override
   protected void refreshData() {

   }

   /**
    * No view ids are matched, so every click is ignored.
    */
   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         default:
            break;

      }
   }

   private void reserved() {

   }

   final void enableBluetooth(){
      // The enable task runs on the shared thread pool.
      new BdBoxBluetoothEnableTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
   }
}
