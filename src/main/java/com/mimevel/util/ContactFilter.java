/*
 * Narrows a contact list to those matching a search string, using a substring search on phone and
 * name, a search on name alone, or pinyin matching through matchContact.
 */
package com.mimevel.util;

import android.text.TextUtils;
import android.widget.EditText;

import com.mimevel.activity.AddContactActivity;
import com.mimevel.entity.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactFilter {

	public static ArrayList<Contact> filterContacts(String filterStr,
			List<Contact> contacts) {
		EditText searchPhoneInput = AddContactActivity.searchPhoneInput;
		ArrayList<Contact> filterDateList = new ArrayList<Contact>();
		// Taken when the search box exists and the filter either contains its trimmed text, which
		// an empty box always satisfies, or begins with "+"; contacts lacking a phone or a name
		// are skipped.
		if (searchPhoneInput != null
				&& (filterStr.contains(searchPhoneInput.getText().toString()
						.trim()) || filterStr.startsWith("+"))) {
			for (Contact item : contacts) {
				if (item.getPhone() == null || item.getName() == null) {
					continue;
				}
				if (item.getPhone().contains(filterStr)
						|| item.getName().contains(filterStr)) {
					filterDateList.add(item);
				}
			}
		} else {
			try {
				// When every character takes two bytes in GBK, names are searched directly;
				// otherwise the filter is converted and matched as pinyin. An exception keeps the
				// matches collected so far.
				if (filterStr.getBytes("GBK").length == filterStr.length() * 2) {
					for (Contact item : contacts) {
						if (item.getName() != null && item.getName().contains(filterStr)) {
							filterDateList.add(item);
						}
					}
				} else {
					filterStr = AppHelper.getInstance().toPinyin(filterStr);
					for (Contact item : contacts) {
						if (matchContact(item, filterStr)) {
							filterDateList.add(item);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return filterDateList;
	}

	/**
	 * A filter shorter than six characters is first tried as a case-insensitive prefix of the
	 * name's initials; if that fails, it is searched anywhere in the name's pinyin. Quoting makes
	 * regex characters literal, and an empty name or filter never matches.
	 */
	public static boolean matchContact(Contact contact, String filter) {
		if (!TextUtils.isEmpty(contact.getName())
				&& !TextUtils.isEmpty(filter)) {
			boolean isMatch = false;
			// 较短的输入先按拼音首字母匹配
			if (filter.length() < 6) {
				String py = PinyinUtils.getPinyinInitials(contact.getName());
				Pattern p = Pattern.compile("^" + Pattern.quote(filter),
						Pattern.CASE_INSENSITIVE);
				Matcher matcher = p.matcher(py);
				isMatch = matcher.find();
			}
			if (!isMatch) {
				Pattern p = Pattern
						.compile(
								Pattern.quote(filter),
								Pattern.CASE_INSENSITIVE);
				Matcher matcher = p.matcher(AppHelper.getInstance().toPinyin(
						contact.getName()));
				isMatch = matcher.find();
			}
			return isMatch;
		} else {
			return false;
		}
	}
}
