/*
 * Contacts tab. On first view creation it starts a contact sync, reads the stored contacts,
 * appends a "+" placeholder for adding friends, sorts the list, and wires up the list view, side
 * bar, scroll listener and click listener. Later refreshes go through ContactsRefresher on the UI
 * thread, which rebuilds the list and hands it to the adapter. Helper classes in this package read
 * and write its package-private fields: the layouts, list view, comparator, contacts and adapter.
 */
package com.mimevel.fragment;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.adapter.ContactAdapter;
import com.mimevel.dao.ContactDao;
import com.mimevel.entity.Contact;
import com.mimevel.util.AppHelper;
import com.mimevel.util.ContactComparator;
import com.mimevel.view.SideBar;

import java.util.Collections;
import java.util.List;

public class FriendFragment extends BaseFragment {
	private MainTabActivity mainActivity;
    /**
     * Package-private so ContactsRefresher can switch between the empty layout and the populated
     * layout.
     */
    ViewGroup noFriendLayout, hasFriendLayout;
	ListView listView;
    private AppHelper appHelper;
    ContactComparator contactComparator;
    List<Contact> contacts;
	private SideBar sideBar;
    ContactAdapter contactAdapter;
    /**
     * Static, so it holds the dialog view of the most recently created FriendFragment.
     */
    public static TextView dialogTextView;

    private void initContacts() {
        noFriendLayout = (ViewGroup) rootView
                .findViewById(R.id.qz_dong_id_fragment_friend_no_friend_rl);
        hasFriendLayout = (ViewGroup) rootView
                .findViewById(R.id.qz_dong_id_fragment_friend_has_friend_rl);

        contactComparator = new ContactComparator();
        appHelper = AppHelper.getInstance();
        String username = MainApp.getInstance().getUsername();
        String password = MainApp.getInstance().getPassword();
        // Starts a sync with the stored credentials and the literal arguments "1" and "999",
        // before the local store is read below.
        MainApp.getInstance().syncContacts(username, password, "1", "999");

        contacts = ContactDao.getInstance().findAll();
        Contact addContact = new Contact();
        addContact.setSortLetter("+");
        addContact.setNickname("新朋友");
        contacts.add(addContact);
        // Sorting is skipped when the placeholder is the only entry.
        if (contacts != null && contacts.size() > 1) {
            Collections.sort(contacts, contactComparator);
        }
        // Must run after contacts is set, because the adapter is built from this list.
        initListView();
    }

    @Override
    public boolean isBackBlocked() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    protected void initViews() {
        mainActivity = (MainTabActivity) getActivity();
        initContacts();
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public void refreshData() {
        // Posted to the UI thread because the refresher changes views. BaseFragment.onResume calls
        // this, and so do onLoadStart and onRetry below.
        getActivity().runOnUiThread(new ContactsRefresher(this));
    }

	/**
	 * Sidebar letter picks scroll the list, scrolling hides the keyboard, and item clicks open
	 * contact screens. Each listener holds a reference to this fragment.
	 */
	public void initListView() {
		sideBar = (SideBar) rootView.findViewById(R.id.qz_dong_id_fragment_friend_sidebar);
		dialogTextView = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_friend_tv_dialog);

		sideBar.setDialogTextView(dialogTextView);
		sideBar.setOnLetterChangedListener(new SideBarLetterListener(this));

		listView = (ListView) rootView.findViewById(R.id.qz_dong_id_fragment_friend_listview);

        listView.setOnScrollListener(new FriendScrollListener(this));

        contactAdapter = new ContactAdapter(imageLoader, getActivity(), contacts);

		listView.setAdapter(contactAdapter);

		listView.setOnItemClickListener(new FriendItemClickListener(this));
	}

    /**
     * Both load-start and retry events rerun the contact reload.
     */
    @Override
    public void onLoadStart() {
        refreshData();
    }

    @Override
    public void onRetry() {
        refreshData();
    }

}
