package com.mimevel.fragment;

import android.view.ViewGroup;
import android.widget.ListView;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.adapter.MessageAdapter;
import com.mimevel.dao.ContactDao;
import com.mimevel.dao.RecentContactDao;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.entity.Contact;
import com.mimevel.entity.RecentContact;
import com.mimevel.entity.UserMessage;
import com.mimevel.model.Direction;
import com.mimevel.model.MessageStatus;
import com.mimevel.util.MessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息Fragment
 */
public class MessageFragment extends BaseFragment {
	MainTabActivity tabActivity;
	// 没有短消息的存在界面
	ViewGroup noMessageLayout;
	// 有短消息的存在界面
	ViewGroup hasMessageLayout;
	// 所有消息数据
	private static List<UserMessage> allMessages;
	/**
	 * Static, so every instance shares it. loadMessages and onUserMessage replace its whole
	 * contents.
	 */
	private static List<UserMessage> shownMessages = new ArrayList<UserMessage>();
	// 联系人列表数据
	List<Contact> contacts;
	// 最近联系人数据
	List<RecentContact> recentContacts;
	private MessageHelper helper;
	// List Data
	private ListView listView;
	// 消息列表项适配器
	MessageAdapter adapter;
	// 初始化未读信息条数
	int unreadCount = 0;
	
	private boolean ready = true;
	
	@Override
	public boolean isBackBlocked() {
		// ready is never changed in this class, so this always returns false.
		return !ready;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_message;
	}

	@Override
	protected void initViews() {
		tabActivity = (MainTabActivity) getActivity();
		initMessageViews();
	}

	@Override
	protected void afterViewCreated() {

	}
	

	@Override
	public void refreshData() {
		
	}
	
	/**
	 * 用于加载各种控件、数据库
	 */
	private void initMessageViews() {
		// 初始化控件
		this.noMessageLayout = (ViewGroup) rootView.findViewById(R.id.qz_dong_id_fragment_message_no_msg_rl);
		this.hasMessageLayout = (ViewGroup) rootView.findViewById(R.id.qz_dong_id_fragment_message_has_msg_rl);
		this.helper = new MessageHelper();
		allMessages = UserMessageDao.getInstance().findAll();
		contacts = ContactDao.getInstance().findAll();
		recentContacts = RecentContactDao.getInstance().findAll();
		setupListView();
	}
	
	@SuppressWarnings("unchecked")
	private void loadMessages() {
		List<UserMessage> results = new ArrayList<UserMessage>();
		// 通知短信
		List<UserMessage> ums = UserMessageDao.getInstance().findNotices();
		MessageAdapter.unreadCounts.clear();
		AppState.totalUnreadCount = 0;
		if (ums != null && ums.size() > 0) {
			int count = 0;
			// The first notice stands for the whole notice group.
			UserMessage um = ums.get(0);
			for (UserMessage temp : ums) {
				// For notices, only incoming unread ones are counted.
				if (!temp.isRead() && temp.getIoType() == Direction.IN) {
					count++;
				}
				// 如果有失败，通告也显示失败
				if (temp.getIoType() == Direction.OUT && temp.getDataStatusType() == MessageStatus.FAIL_TIMEOUT) {
					// If any outgoing notice timed out, the group row shows as failed.
					um.setStringDataStatusType(MessageStatus.FAIL_TIMEOUT);
				}
			}
			MessageAdapter.unreadCounts.put("通告", Integer.valueOf(count));
			AppState.totalUnreadCount += count;
			results.add(um);
		}
		recentContacts = RecentContactDao.getInstance().findAll();
		if (recentContacts != null && recentContacts.size() > 0) {
			for (RecentContact item : recentContacts) {
				String str = item.getPhone();
				ums = UserMessageDao.getInstance().findConversation(str);
				if (ums != null && ums.size() > 0) {
					UserMessage um = ums.get(0);
					int unreadCount = 0;
					for (UserMessage temp : ums) {
						// For conversations, unread messages are counted in either direction.
						if (!temp.isRead()) {
							unreadCount++;
						}
					}
					// Keyed by the other party: the sender for incoming rows, the receiver for
					// outgoing rows.
					if (um.getIoType() == Direction.IN) {
						MessageAdapter.unreadCounts.put(um.getSenderNumber(), Integer.valueOf(unreadCount));
					} else if (um.getIoType() == Direction.OUT) {
						MessageAdapter.unreadCounts.put(um.getReceiverNumber(), Integer.valueOf(unreadCount));
					}
					AppState.totalUnreadCount += unreadCount;
					results.add(um);
				}
			}
		}
		shownMessages.clear();
		shownMessages.addAll(results);
		contacts = ContactDao.getInstance().findAll();
		final List messages = results;
		// Views may only be touched on the UI thread.
		this.getMainActivity().runOnUiThread(new MessageListUpdater(this, messages));
	}

	/**
	 * 设置listview
	 */
	public void setupListView() {
		listView = (ListView) rootView.findViewById(R.id.qz_dong_id_fragment_message_listview);
		// 设置事件监听
		listView.setOnScrollListener(new MessageScrollListener(this));
		adapter = new MessageAdapter(imageLoader, getActivity(), allMessages, contacts, recentContacts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		listView.setOnItemLongClickListener(new ConversationLongClickListener(this));
	}

	@Override
	public synchronized void onUserMessage(UserMessage um) {
		System.out.println("onReceiveUserMessage");
		// null (after a receipt removed a message) asks for a full reload.
		if (um == null) {
			loadMessages();
			return;
		}
		List<UserMessage> ums = new ArrayList<UserMessage>();
		ums.addAll(shownMessages);
		boolean exist = false;
		int tempCount = 0;
		for (int i = 0; i < ums.size(); i++) {
			// A row matches when its other party is the new message's sender. The match is moved
			// to the top and its unread count goes up by one.
			if ((ums.get(i).getIoType() == Direction.IN && ums.get(i).getSenderNumber().equals(um.getSenderNumber()))
					|| (ums.get(i).getIoType() == Direction.OUT && ums.get(i).getReceiverNumber().equals(um.getSenderNumber()))) {
				ums.remove(i);
				ums.add(0, um);
				// 设置此联系人未读信息++
				int count = MessageAdapter.unreadCounts.get(um.getSenderNumber()).intValue() + 1;
				MessageAdapter.unreadCounts.put(um.getSenderNumber(), Integer.valueOf(count));
				tempCount += count;
				exist = true;
			} else {
				// Rows that don't match add their current count, so tempCount ends as the total
				// unread.
				if (ums.get(i).getIoType() == Direction.IN) {
					int count = MessageAdapter.unreadCounts.get(ums.get(i).getSenderNumber()).intValue();
					tempCount += count;
				} else {
					int count = MessageAdapter.unreadCounts.get(ums.get(i).getReceiverNumber()).intValue();
					tempCount += count;
				}
			}
		}
		// A new sender gets a top row with a count of 1. Contacts are reloaded so the row can show
		// a name.
		if (!exist) {
			ums.add(0, um);
			MessageAdapter.unreadCounts.put(um.getSenderNumber(), Integer.valueOf(1));
			tempCount += 1;
			contacts = ContactDao.getInstance().findAll();
			recentContacts = RecentContactDao.getInstance().findAll();
		}
		unreadCount = tempCount;
		shownMessages.clear();
		shownMessages.addAll(ums);
		final List list = ums;
		final boolean found = exist;
		this.getMainActivity().runOnUiThread(new NewMessageListUpdater(this, list, found));
	}

	/**
	 * 删除短信，通告、短信、会话
	 */
	public void deleteMessage(UserMessage um) {
		// The sender number "通告" marks the notice group row. Deleting it clears every notice.
		if (um.getSenderNumber().equals("通告")) {
			UserMessageDao.getInstance().deleteNotices();
		} else {
			if (um.getIoType() == Direction.IN) {
				UserMessageDao.getInstance().deleteByNumber(um.getSenderNumber());
				RecentContactDao.getInstance().deleteByPhone(um.getSenderNumber());
			} else {
				UserMessageDao.getInstance().deleteByNumber(um.getReceiverNumber());
				RecentContactDao.getInstance().deleteByPhone(um.getReceiverNumber());
			}
		}
		reloadMessages();
		MainApp.getInstance().setHasNewMessage(false);
		// Tells the tab activity after the list is reloaded and the new-message flag is cleared.
		tabActivity.badgeHandler.sendEmptyMessage(0);
	}

	@Override
	public void onLoadEnd() {
		System.out.println("onRefreshMessageStatus");
		this.reloadMessages();
	}

	final void reloadMessages() {
		loadMessages();
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadMessages();
	}
}
