/*
 * Orders contacts by sort letter, with "@" ahead of every other letter and "#" after every other
 * letter.
 */
package com.mimevel.util;

import com.mimevel.entity.Contact;

import java.util.Comparator;

@SuppressWarnings("rawtypes")// 实现Comparator接口，用于比较
public class ContactComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareContacts((Contact) arg0, (Contact) arg1);
	}

	public int compareContacts(Contact firstObj, Contact secondObj) {
		// 按照名字的首字母排序
		if (firstObj.getSortLetter().equals(secondObj.getSortLetter())) {
			return 0;
		} else if (firstObj.getSortLetter().equals("@")
				|| secondObj.getSortLetter().equals("#")) {
			return -1;
		} else if (firstObj.getSortLetter().equals("#")
				|| secondObj.getSortLetter().equals("@")) {
			return 1;
		} else {
			return firstObj.getSortLetter().compareTo(secondObj.getSortLetter());
		}
	}
}
