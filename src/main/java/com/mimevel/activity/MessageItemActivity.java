/*
 * Shows one conversation with a phone number and lets the user type and send a message. It keeps
 * the send button, title and character limit in step with the network, the box connection, the
 * signal and the countdown state read from AppState. initView binds the views; initData works out
 * the chat phone and name, sets the limit and wires the listeners; refreshData starts a background
 * poll that drives refreshSendButton. With a network, the send button hands the text to
 * SendMessageTask on a new thread. Without one, sendTextMessage checks the box state and calls
 * saveAndSend, which stores the message, passes it to MessageHandler, updates the recent-contact
 * row and starts the timeout and countdown.
 */
package com.mimevel.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.adapter.ImageFadeListener;
import com.mimevel.bluetooth.MessageHandler;
import com.mimevel.dao.ContactDao;
import com.mimevel.dao.RecentContactDao;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.entity.Contact;
import com.mimevel.entity.RecentContact;
import com.mimevel.entity.UserMessage;
import com.mimevel.model.Direction;
import com.mimevel.model.MessageStatus;
import com.mimevel.model.MessageType;
import com.mimevel.util.CardMessageCodec;
import com.mimevel.util.TextLengthLimiter;
import com.mimevel.view.MyRadioButton;
import com.mimevel.view.pullrefresh.PullToRefreshListView;
import com.valledex.dto.CardMessageDto;
import com.valledex.util.NetworkUtil;
import com.valledex.util.TimeUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;
import java.util.List;

public class MessageItemActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the last screen created; it is set in initView.
	 */
	public  static MessageItemActivity instance = null;
	PullToRefreshListView pullRefreshList;
	ListView listView;
	EditText inputEdit;
	private TextView titleView;
	TextView limitView;
	private MyRadioButton locationCheckBox;
	Button sendButton;
	List<UserMessage> messages;
	
	private UserMessage selectedMessage;
	private String chatName;
	String chatPhone;
	Contact contact;
	RecentContact recentContact;
	private SharedPreferences prefs;
	/**
	 * Character limits handed to the limiter: 5000 for an online contact with a network, 60
	 * otherwise, and 46 when a position is attached to a message that is not online.
	 */
	static int onlineLimit = 5000;
	static int offlineLimit = 60;
	static int locationLimit = 46;
	MessageListAdapter adapter;
	ImageFadeListener imageLoadListener;
	TextLengthLimiter limiter;
	ClipData clipData;
	
	/**
	 * setLoading reloads only the newest pageSize messages of this conversation, passing the size
	 * as a string.
	 */
	int pageSize = 20;
	/**
	 * Stops a second send-button poll starting while one is running. It is cleared on back, onStop and
	 * onDestroy so a later visit can poll again.
	 */
	boolean polling = false;
	private boolean resending = false;			//是否重新发送
	private boolean resendHasLocation = false;//重发的时候是否有位置
	boolean locationEnabled = false;			//是否附带位置
	private void initViews() {
		titleView = (TextView) findViewById(R.id.qz_dong_id_message_item_title_tv_name);
		limitView = (TextView) findViewById(R.id.qz_dong_id_message_item_send_message_tv_limit);
		locationCheckBox = (MyRadioButton) findViewById(R.id.qz_dong_id_message_item_send_message_cb_with_location);
		inputEdit = (EditText) findViewById(R.id.qz_dong_id_message_item_send_message_et_short_message);
		sendButton = (Button) findViewById(R.id.qz_dong_id_message_item_send_message_btn_send);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.qz_dong_id_message_item_lv_short_message);
		imageLoadListener = new ImageFadeListener();
	}
	/**
	 * The polling guard makes repeated refreshData calls start only one MessagePollTask.
	 */
	private void startSendButtonPoll() {

		if(!polling) {
			polling = true;
			new MessagePollTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
	}

	/**
	 * Repaints the send button and title from shared state. Without a network: a disconnected box
	 * (connectState 0) disables the button as no signal. Otherwise a running countdown shows the
	 * seconds left, and only a strength above 7 enables sending. For example, strength 8 enables
	 * "发送", while strength 3 disables the button as weak. Strength 0 changes only the title and
	 * leaves the button as it was.
	 */
	final void refreshSendButton() {
		boolean enabled = false;
		try {
			// getDefaultAdapter returns null on a device without Bluetooth; any exception is
			// reported to the crash reporter and leaves enabled false.
			enabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}

		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			if(AppState.connectState == 0){
				sendButton.setBackgroundResource(R.drawable.qz_dong_iv_message_item_send_disable);
				sendButton.setEnabled(false);
				sendButton.setText("无信号");
				titleView.setText(chatName+"(无信号)");
			}else{
				//如果手机没开蓝牙，更新信号值为无
				if(!enabled){
					AppState.signalStrength = 0;
				}
				if(AppState.countdownSeconds > 0){
					sendButton.setBackgroundResource(R.drawable.qz_dong_iv_message_item_send_disable);
					sendButton.setEnabled(false);
					sendButton.setText(AppState.countdownSeconds+"s");
					sendButton.setTextColor(getResources().getColor(R.color.hint_font_color));
				}else if(AppState.signalStrength > 7){
					titleView.setText(chatName+"(有信号)");
					sendButton.setBackgroundResource(R.drawable.qz_dong_iv_message_item_send_enable);
					sendButton.setEnabled(true);
					sendButton.setText("发送");
					sendButton.setTextColor(getResources().getColor(R.color.black));
				}else if(AppState.signalStrength == 0){
					titleView.setText(chatName+"(无信号)");
				}else{
					titleView.setText(chatName+"(信号弱)");
					sendButton.setBackgroundResource(R.drawable.qz_dong_iv_message_item_send_disable);
					sendButton.setEnabled(false);
					if(AppState.signalStrength == 0){
						sendButton.setText("无信号");
					}else{
						sendButton.setText("信号弱");
					}
					sendButton.setTextColor(getResources().getColor(R.color.black));
				}
			}

		} else {
			// With a network, an offline or unknown contact still waits out the countdown, but an
			// online contact ignores it. In both cases the button is enabled only when the input
			// is not empty.
			if (( contact != null  && !TextUtils.isEmpty(contact.getLineStatus()) && contact.getLineStatus().equals("离线")) || contact == null){
				if (AppState.countdownSeconds > 0) {
					sendButton.setBackgroundResource(R.drawable.qz_dong_iv_message_item_send_disable);
					sendButton.setEnabled(false);
					sendButton.setText( AppState.countdownSeconds+"s");
					sendButton.setTextColor(getResources().getColor(R.color.hint_font_color));
				}else{
					if(inputEdit.getText().toString().length() > 0) {
						sendButton.setBackgroundResource(R.drawable.qz_dong_iv_message_item_send_enable);
						sendButton.setEnabled(true);
						sendButton.setText("发送");
						sendButton.setTextColor(getResources().getColor(R.color.black));
					}else{
						sendButton.setBackgroundResource(R.drawable.qz_dong_iv_message_item_send_disable);
						sendButton.setEnabled(false);
						sendButton.setText("发送");
						sendButton.setTextColor(getResources().getColor(R.color.hint_font_color));
					}
				}
			}else{
				if(inputEdit.getText().toString().length() > 0) {
					sendButton.setBackgroundResource(R.drawable.qz_dong_iv_message_item_send_enable);
					sendButton.setEnabled(true);
					sendButton.setText("发送");
					sendButton.setTextColor(getResources().getColor(R.color.black));
				}else{
					sendButton.setBackgroundResource(R.drawable.qz_dong_iv_message_item_send_disable);
					sendButton.setEnabled(false);
					sendButton.setText("发送");
					sendButton.setTextColor(getResources().getColor(R.color.hint_font_color));
				}
			}
			// With a network, the title carries no signal suffix.
			this.titleView.setText(chatName);
		}
	}

	/**
	 * Two entry paths. A serialized userMessage extra gives the phone (the sender for an incoming
	 * message, the receiver otherwise) and a name: the remark name, else the nickname, else the
	 * phone. Otherwise the chatPhone and chatName extras are used as given. The limit is then
	 * chosen from the network, the contact's line status and the saved location preference.
	 */
	private void initChat() {
		limiter = new TextLengthLimiter();
		selectedMessage = (UserMessage) getIntent().getSerializableExtra("userMessage");
		if(selectedMessage != null){
			//通过短信跳转过来的
			if(selectedMessage.getIoType() == Direction.IN){
				chatPhone = selectedMessage.getSenderNumber();
			}else{
				chatPhone = selectedMessage.getReceiverNumber();
			}
			//获取联系人
			Contact contact =  ContactDao.getInstance().findByPhone(chatPhone);
			if(contact != null){
				if(!TextUtils.isEmpty(contact.getNickname())){
					chatName = contact.getNickname();
				}else{
					chatName = chatPhone;
				}
				// A remark name overrides the nickname whenever it is present.
				if(!TextUtils.isEmpty(contact.getRemarkName())){
					chatName = contact.getRemarkName();
				}

			}else{
				chatName = chatPhone;
			}
		}else{
			//其他跳转过来的
			chatPhone = getIntent().getStringExtra("chatPhone");
			chatName = getIntent().getStringExtra("chatName");
		}
		//通讯录的联系人
		contact = ContactDao.getInstance().findByPhone(chatPhone);
		//最近通讯录的联系人
		recentContact = RecentContactDao.getInstance().findByPhone(chatPhone);
		
		prefs = MainApp.getInstance().getPreferences();
		locationEnabled = prefs.getBoolean("isSendLocation", false);
		
		if(!NetworkUtil.isNetworkAvailable(getActivity())){
			// A position is attached only when the saved preference is on and both coordinates are
			// non-zero. Otherwise the flag is turned off in memory, but the preference is not
			// rewritten.
			if(locationEnabled && (AppState.longitude != 0 && AppState.latitude != 0)){
				locationCheckBox.setChecked(true);
				limiter.attach(limitView, locationLimit, inputEdit);
				locationEnabled = true;
			}else{
				locationCheckBox.setChecked(false);
				limiter.attach(limitView, offlineLimit, inputEdit);
				locationEnabled = false;

			}
			limitView.setVisibility(View.VISIBLE);
		}else{
			// An online contact with a network gets the 5000 limit with the counter hidden; the
			// checkbox still follows the preference.
			if (contact != null  && !TextUtils.isEmpty(contact.getLineStatus()) && contact.getLineStatus().equals("在线")){
				if(locationEnabled && (AppState.longitude != 0 && AppState.latitude != 0)){
					locationCheckBox.setChecked(true);
					locationEnabled = true;
				}else{
					locationCheckBox.setChecked(false);
					locationEnabled = false;
				}
				limiter.attach(limitView, onlineLimit, inputEdit);
				limitView.setVisibility(View.GONE);
			}else{
				if(locationEnabled && (AppState.longitude != 0 && AppState.latitude != 0)){
					locationCheckBox.setChecked(true);
					limiter.attach(limitView, locationLimit, inputEdit);
					locationEnabled = true;
				}else{
					locationCheckBox.setChecked(false);
					limiter.attach(limitView, offlineLimit, inputEdit);
					locationEnabled = false;

				}
				limitView.setVisibility(View.VISIBLE);
			}
		}
		
		inputEdit.setOnClickListener(this);
		// The watcher is added before the draft is set, so the restored draft also passes through
		// it.
		inputEdit.addTextChangedListener(new MessageInputWatcher(this));
		if(recentContact != null){
			//设置输入框内容
			if(!TextUtils.isEmpty(recentContact.getDraft())){
				inputEdit.setText(recentContact.getDraft());
		    }
		}
		sendButton.setOnClickListener(this);
		locationCheckBox.setOnClickListener(this);

		pullRefreshList.setPullLoadEnabled(false);
		pullRefreshList.setPullRefreshEnabled(true);
		pullRefreshList.setScrollLoadEnabled(false);
		listView = (ListView) pullRefreshList.getRefreshableView();

		// A reused adapter is refreshed and the list scrolled to the bottom instead of being
		// rebuilt.
		if (adapter == null) {
			adapter = new MessageListAdapter(this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
			listView.setSelection(listView.getCount()); // 刷新到底部
		}
		listView.setOnTouchListener(new MessageItemTouchListener(this));
		listView.setOnItemLongClickListener(new MessageLongClickListener(this));
		pullRefreshList.setOnRefreshListener(new LoadMoreListener(this));
	}

	/**
	 * 通过北斗盒子发送输入框中的消息
	 */
	private void sendTextMessage() {
		// Checks run in order: connected box, strength of at least 7, no countdown, non-empty
		// text. Each failure shows a toast and returns before the input is cleared.
		resending = false;
		if(AppState.connectState == 0){
			MainApp.getInstance().showToast("请先连接北斗盒子");
			return;
		}
		if(AppState.signalStrength < 7){
			MainApp.getInstance().showToast("北斗信号太弱，请移动北斗盒子");
			return;
		}
		if(AppState.countdownSeconds > 0){
			MainApp.getInstance().showToast("请等待"+AppState.countdownSeconds+"秒");
			return;
		}
		String text = inputEdit.getText().toString();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, "输入的信息不能为空!!!", Toast.LENGTH_SHORT).show();
			return;
		}
		inputEdit.setText("");
		hideKeyboard();
		saveAndSend(text, null);
		// Reloads the page and scrolls to the new message at the bottom.
		setLoading(true);
	}

	/**
	 * Saves the preference as off, then puts back the online limit (counter hidden) or the
	 * 60-character offline limit.
	 */
	private void disableLocation() {
		locationCheckBox.setChecked(false);
		locationEnabled = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isSendLocation", false);
		editor.apply();
		
		if (NetworkUtil.isNetworkAvailable(getActivity()) && contact != null  && !TextUtils.isEmpty(contact.getLineStatus()) && contact.getLineStatus().equals("在线")) {
			limiter.attach(limitView, onlineLimit, inputEdit);
			limitView.setVisibility(View.GONE);
		} else {
			limiter.attach(limitView, offlineLimit, inputEdit);
			limitView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Refuses only when both coordinates are zero; on success the preference is saved and the 46
	 * limit applies unless the contact is online with a network.
	 */
	private void enableLocation() {
		if(AppState.longitude == 0 && AppState.latitude == 0){
			locationCheckBox.setChecked(false);
			MainApp.getInstance().showToast("无法定位当前位置！");
		}else{
			locationCheckBox.setChecked(true);
			locationEnabled = true;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isSendLocation", true);
			editor.apply();
			
			if (NetworkUtil.isNetworkAvailable(getActivity()) && contact != null  && !TextUtils.isEmpty(contact.getLineStatus()) && contact.getLineStatus().equals("在线")) {
				limiter.attach(limitView, onlineLimit, inputEdit);
				limitView.setVisibility(View.GONE);
			} else {
				limiter.attach(limitView, locationLimit, inputEdit);
				limitView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 存储本地消息和发送消息
	 * @param content
	 * @param userMessage
	 */
	private void saveAndSend(String content,UserMessage userMessage) {
		// Builds a new outgoing message whose send time is Unix seconds, e.g. 1234567 ms gives
		// "1234". Any position is copied from the current AppState, not from the stored message,
		// so a resend carries where the device is now.
		UserMessage message;
		message = new UserMessage();
		message.setCreatedTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
		//unix 时间戳
		message.setSendTime(String.valueOf(Calendar.getInstance().getTimeInMillis()/1000));
		message.setMsgType(MessageType.MSG_SAFE);
		message.setAdmin(MainApp.getInstance().getUsername());
		message.setStringDataStatusType(MessageStatus.SENDING);
		message.setSenderNumber(MainApp.getInstance().getUsername());
		message.setSenderName(MainApp.getInstance().getUsername());
		message.setReceiverNumber(chatPhone);
		//设置 发送到联系人的名字
		Contact contact = ContactDao.getInstance().findByPhone(chatPhone);
		if(contact != null){
			if(!TextUtils.isEmpty(contact.getName())) {
				message.setReceiverName(contact.getName());
			}else{
				message.setReceiverName(chatPhone);
			}
		}else{
			message.setReceiverName(chatPhone);
		}
		message.setContent(content);
		message.setMessageFrom("short");
		message.setReceiverMedia("08");
		message.setIoType(Direction.OUT);
		message.setIsRead(true);
		MainApp.getInstance().setHasNewMessage(false);
		//如果不是重发，发送的是不是附带位置
		if(!resending){
			if(locationEnabled){
				message.setLongitude(AppState.longitude+"");
				message.setLatitude(AppState.latitude+"");
				message.setAltitude(AppState.altitude+"");
				message.setSpeed(AppState.speed);
				message.setDirection(AppState.direction);
			}
		}else{
			if(resendHasLocation){
				message.setLongitude(AppState.longitude + "");
				message.setLatitude(AppState.latitude + "");
				message.setAltitude(AppState.altitude + "");
				message.setSpeed(AppState.speed);
				message.setDirection(AppState.direction);
			}
		}
		//如果是状态发送失败，过期，则更改状态为发送中
		if(userMessage != null && userMessage.getDataStatusType() == MessageStatus.FAIL_TIMEOUT){
			userMessage.setStringDataStatusType(MessageStatus.SENDING);
			UserMessageDao.getInstance().update(userMessage);
			message = userMessage;
		}else{
            message.setMsgId(MainApp.getInstance().nextMessageId());
	    	message = UserMessageDao.getInstance().save(message);
			//然后更新已读状态
			UserMessage tmpMessage = UserMessageDao.getInstance().findById(message.getId());
			tmpMessage.setIsRead(true);
			UserMessageDao.getInstance().update(tmpMessage);
		}

		// The message that was stored or updated is encoded and sent, so its msgId is also the one
		// the timeout below tracks.
		CardMessageDto cardDto = CardMessageCodec.getInstance().toCardMessage(message);

	    MessageHandler.getInstance().sendCardMessage(cardDto);
	   
	    RecentContact recentContact = RecentContactDao.getInstance().findByPhone(chatPhone);
	    // A missing recent-contact row is created but saved only when a username is set; an
	    // existing one just gets a new time.
	    if(recentContact == null){
	    	recentContact = new RecentContact();
	    	recentContact.setPhone(chatPhone);
	        recentContact.setAdmin(MainApp.getInstance().getUsername());
	    	recentContact.setRecentCommunicationTime(String.valueOf(Calendar.getInstance().getTimeInMillis()/1000));
	    	if(!TextUtils.isEmpty(MainApp.getInstance().getUsername())){
	    		RecentContactDao.getInstance().save(recentContact);
	    	}
	    	
	    }else{
			recentContact.setRecentCommunicationTime(String.valueOf(Calendar.getInstance().getTimeInMillis()/1000));
	    	RecentContactDao.getInstance().update(recentContact);
	    }
	    // The timeout is keyed by msgId, and the countdown is started after the message goes out.
	    MainApp.getInstance().startMessageTimeout(message.getMsgId());
	    MainApp.getInstance().startCountdown();
}
	
	
	final void loadBdCipher(String username, String password, String code) {
       
		CopiedCipherLookupTask task = new CopiedCipherLookupTask(this,username,password,code);
        //使用多线程
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	final void deleteMessage(UserMessage message) { 
		UserMessageDao.getInstance().delete( message);
	}


	/**
	 * The reload touches the list, so it is posted to the UI thread.
	 */
	@Override
	public void onUserMessage(UserMessage message) {
		getActivity().runOnUiThread(new MessageItemReloadToEndRunnable(this));
	}

	@Override
	protected void setLoading(boolean insertChat) {
		// Each message on the page is marked read and written back one at a time. A null result
		// keeps the earlier list, and only insertChat scrolls to the bottom.
		List<UserMessage> list = UserMessageDao.getInstance().findConversationWithLimit(chatPhone,pageSize+"");
		if(list != null){
			 messages = list;
			 for(UserMessage msg : messages){
				 msg.setIsRead(true);
				 UserMessageDao.getInstance().update(msg);
			 }
			 MainApp.getInstance().setHasNewMessage(false);

			}
		if(insertChat){
			adapter.notifyDataSetChanged();
			listView.setSelection(listView.getCount()); // 刷新到底部
		}else{
			adapter.notifyDataSetChanged();
			}
	}

	@Override
	public void back(View view) {
		polling = false;

		finish();
	}
	/**
	 * 重发消息
	 * 
	 * @param userMessage
	 *            要重发的消息
	 */
	public void resendMessage(UserMessage userMessage) {
		// resending is set before the checks, and the checks match sendTextMessage. The stored
		// position counts only when both coordinates are non-zero.
		resending = true;
		if(AppState.connectState == 0){
			MainApp.getInstance().showToast("请先连接北斗盒子");
			return;
		}
		//信号太弱时
        if(AppState.signalStrength < 7){
			MainApp.getInstance().showToast("北斗信号太弱，请移动北斗盒子");
			return;
		}
		if(AppState.countdownSeconds > 0){
			MainApp.getInstance().showToast("请等待"+AppState.countdownSeconds+"秒");
			return;
		}
		String text = userMessage.getContent();
		//还要保存位置
		double longitude = 0;
		double latitude = 0;
		if(userMessage.getLongitude() != null && userMessage.getLatitude() != null){
			longitude = Double.valueOf(userMessage.getLongitude());
			latitude = Double.valueOf(userMessage.getLatitude());
		}
		if(longitude != 0 && latitude != 0){
			resendHasLocation = true;
		}else{
			resendHasLocation = false;
		}
		if (TextUtils.isEmpty(text)) {
			MainApp.getInstance().showToast("输入的信息不能为空!!!");
			return;
		}
		hideKeyboard();

		
			saveAndSend(text,userMessage);
			// Refreshes without scrolling, since the resent message keeps its place.
			setLoading(false);
		
		
	}

	@Override
	public void onDone(final boolean isLongContent) {
		// The chat connection calls this from its own thread: the views change on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Long content keeps the current limit. Otherwise the limit is reset: the online size for
				// an online contact with a network, else the offline or position size with its counter.
				if(!isLongContent){
					if (NetworkUtil.isNetworkAvailable(getActivity()) && contact != null  && !TextUtils.isEmpty(contact.getLineStatus()) && contact.getLineStatus().equals("在线")) {
						limiter.attach(limitView, onlineLimit, inputEdit);
						limitView.setVisibility(View.GONE);
					}else if(!locationEnabled){
						limiter.attach(limitView, offlineLimit, inputEdit);
						limitView.setVisibility(View.VISIBLE);
					}else{
						limiter.attach(limitView, locationLimit, inputEdit);
						limitView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Opens a dialog with copy, delete and map actions for one message. Copy is shown only for
	 * non-empty content, and the map action when either coordinate is non-zero. The cipher action
	 * is always hidden.
	 */
	public void showMessageMenu(final UserMessage selectedMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(new TextView(getActivity()));
		// The real layout is set on the window after show, replacing the placeholder view, so the
		// lookups below search that layout.
		final AlertDialog dialog = builder.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.view_dialog_message_item);
		TextView copy = (TextView) dialog.findViewById(R.id.qz_dong_id_dialog_copy);
		View line_copy_delete =  dialog.findViewById(R.id.qz_dong_id_dialog_copy_and_delete_line);
		TextView delete =  (TextView) dialog.findViewById(R.id.qz_dong_id_dialog_delete);
		View line_delete_location =  dialog.findViewById(R.id.qz_dong_id_dialog_delete_and_location_line);
		TextView location = (TextView) dialog.findViewById(R.id.qz_dong_id_dialog_location);
		View line_location_cipher =  dialog.findViewById(R.id.qz_dong_id_dialog_load_bd_cipher_and_location_line);
		TextView cipher =  (TextView) dialog.findViewById(R.id.qz_dong_id_dialog_load_bd_cipher);

        //设置显示效果
		if(TextUtils.isEmpty(selectedMessage.getContent())){
			copy.setVisibility(View.GONE);
			line_copy_delete.setVisibility(View.GONE);
		}else{
			copy.setVisibility(View.VISIBLE);
			line_copy_delete.setVisibility(View.VISIBLE);
		}

		double longitude =  0;
		double latitude = 0;
		if(selectedMessage.getLongitude() != null && selectedMessage.getLatitude() != null){
			longitude = Double.valueOf(selectedMessage.getLongitude());
			latitude = Double.valueOf(selectedMessage.getLatitude());

		}
		if(longitude != 0 || latitude != 0){
			location.setVisibility(View.VISIBLE);
			line_delete_location.setVisibility(View.VISIBLE);
		}else{
			location.setVisibility(View.GONE);
			line_delete_location.setVisibility(View.GONE);
		}
		cipher.setVisibility(View.GONE);
		line_location_cipher.setVisibility(View.GONE);

		copy.setOnClickListener(new CopyClickListener(this,selectedMessage,dialog));
		delete.setOnClickListener(new DeleteClickListener(this,selectedMessage,dialog));
		location.setOnClickListener(new NavigateToMapListener(this,selectedMessage,dialog));
	
	}
	
	
	@Override
	public void onLoadStart() {
		// Rereads the contact so its line status is current before the status update runs on the
		// UI thread.
		contact = ContactDao.getInstance()
			 .findByPhone(chatPhone);
		getActivity().runOnUiThread(new MessageItemStatusUpdater(this));
	}
	@Override
	public void onLoadEnd() {
		getActivity().runOnUiThread(new MessageItemReloadRunnable(this));
	}

	@Override
	protected int getLayoutId() {
		return  R.layout.activity_message_item_view;
	}

	@Override
	protected void initView() {
		instance = this;
		initViews();

	}

	@Override
	protected void initData() {
		initChat();
	}

	@Override
	protected void refreshData() {
		startSendButtonPoll();
	}
	/**
	 * 弹出软键盘
	 */
	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputEdit, 0);
	}

	/**
	 * The network path: no box, signal or countdown checks apply. The text is captured before the
	 * input is cleared.
	 */
	public void sendInBackground() {

		String text = inputEdit.getText().toString();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, "输入的信息不能为空!!!", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new SendMessageTask(this, text)).start();
		inputEdit.setText("");

	}
	@Override
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏弹起的键盘
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qz_dong_id_message_item_send_message_cb_with_location:
			if(locationEnabled){
				disableLocation();
			}
			else{
				enableLocation();
			}
			break;
		case R.id.qz_dong_id_message_item_send_message_et_short_message:
			showKeyboard();
			listView.setSelection(listView.getCount()); // 刷新到底部
			break;
		case R.id.qz_dong_id_message_item_send_message_btn_send:
			// A network sends through SendMessageTask; without one the message goes through the
			// box.
			if(NetworkUtil.isNetworkAvailable(getActivity())){
				sendInBackground();
			}else{
				sendTextMessage();
			}

			break;

			// Any other click only hides the keyboard.
			default:
				hideKeyboard();
				break;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		polling = false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		polling = false;
	}

	
}
