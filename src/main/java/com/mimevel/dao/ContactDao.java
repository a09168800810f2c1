/*
 * Manages Contact rows for the current MainApp username through MainApp's database. Each query
 * adds the admin condition, and caller strings are escaped before being placed in quoted literals.
 * getInstance lazily creates the shared instance and checks the table on that first call. Update
 * and delete act on the entity passed in and add no admin condition.
 */
package com.mimevel.dao;

import com.mimevel.MainApp;
import com.mimevel.entity.Contact;

import java.util.List;

public class ContactDao {

    private static ContactDao instance = null;

    public static ContactDao getInstance(){
        if(instance == null){
            instance = new ContactDao();
            MainApp.getInstance().getDatabase().checkTableExist(Contact.class);
        }
        return instance;
    }

    public Contact save(Contact contact){
        MainApp.getInstance().getDatabase().saveBindId(contact);
        return contact;
    }

    public Contact findByPhone(String phone){
        // Returns the first contact with that phone for this admin, or null when none exists.
        List<Contact> contacts = MainApp.getInstance().getDatabase().findAllByWhere(Contact.class, "phone='"+escape(phone)+"' and admin='"+(MainApp.getInstance().getUsername())+"'");
        if(contacts == null || contacts.size()<=0) return null;
        return contacts.get(0);
    }

    public List<Contact> findAll(){
        // Returns whatever list the database gives back; unlike the finders, it is not turned into
        // null when empty.
        return MainApp.getInstance().getDatabase().findAllByWhere(Contact.class, " admin='"+(MainApp.getInstance().getUsername())+"'");
    }

    public List<Contact> findUpdatedBefore(String time){
        // Compares lastUpdateTime with the given text using the database's less-than on a quoted
        // literal. The time must be in the same format as the stored values to compare correctly.
        // Returns null when nothing matches.
        List<Contact> contacts = MainApp.getInstance().getDatabase().findAllByWhere(Contact.class, "lastUpdateTime<'"+escape(time)+"' and admin='"+(MainApp.getInstance().getUsername())+"'");
        if(contacts == null || contacts.size()<=0) return null;
        return contacts;
    }

    public void update(Contact contact){
        MainApp.getInstance().getDatabase().update(contact);
    }

    public void delete(Contact contact){
        MainApp.getInstance().getDatabase().delete(contact);
    }

    // Doubles single quotes so the value stays inside its quoted SQL literal
    private static String escape(String value){
        return value == null ? null : value.replace("'", "''");
    }

}
