/*
 * Checks that ContactComparator orders contacts by sort letter: the "+" row first, then A to Z,
 * then "#". Each name goes through setSortLetter, and the expected string shows that this reduces
 * it to a single letter.
 */
package com.mimevel.util;

import static org.junit.Assert.assertEquals;

import com.mimevel.entity.Contact;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The friends tab's order: the new-friend row ("+") first, then by the pinyin initial, "#" last. */
public class ContactComparatorTest {

    @Test
    public void newFriendRowFirstPinyinInitialsThenOthersLast() {
        List<Contact> contacts = new ArrayList<Contact>();
        for (String name : new String[]{"13900000000", "zoe", "王五", "+", "Adam", "张三", "李四", "#9"}) {
            Contact contact = new Contact();
            contact.setSortLetter(name);
            contacts.add(contact);
        }
        Collections.sort(contacts, new ContactComparator());
        StringBuilder letters = new StringBuilder();
        for (Contact contact : contacts) letters.append(contact.getSortLetter());
        // Two names give Z, so only the letters are compared, and the order between those two
        // stays open.
        assertEquals("+ALWZZ##", letters.toString());
    }
}
