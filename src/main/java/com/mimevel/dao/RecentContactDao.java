/*
 * Tracks RecentContact rows per current MainApp username, keyed by phone, through MainApp's
 * database. findAll returns them most recent first by recentCommunicationTime. The phone lookup
 * and deleteByPhone both escape the phone and add the admin condition. getInstance builds the
 * shared instance and checks the table on first use.
 */
package com.mimevel.dao;

import com.mimevel.MainApp;
import com.mimevel.entity.RecentContact;

import java.util.List;

public class RecentContactDao {

    private static RecentContactDao instance = null;

    public static RecentContactDao getInstance(){
        if(instance == null){
            instance = new RecentContactDao();
            MainApp.getInstance().getDatabase().checkTableExist(RecentContact.class);
        }
        return instance;
    }

    public RecentContact save(RecentContact recentContact){
        MainApp.getInstance().getDatabase().saveBindId(recentContact);
        return recentContact;
    }

    public void deleteByPhone(String phone){
        // Removes every recent entry for that phone under this admin, so duplicates go too.
        MainApp.getInstance().getDatabase().deleteByWhere(RecentContact.class, "phone='"+escape(phone)+"' and admin='"+(MainApp.getInstance().getUsername())+"'");
    }

    public RecentContact findByPhone(String phone){
        // Null or empty gives null; otherwise the first row the database returns, since no order
        // is given.
        List<RecentContact> recentContacts = MainApp.getInstance().getDatabase().findAllByWhere(RecentContact.class, "phone='"+escape(phone)+"' and admin='"+(MainApp.getInstance().getUsername())+"'");
        if(recentContacts == null || recentContacts.size()<=0) return null;
        return recentContacts.get(0);
    }

    public List<RecentContact> findAll(){
        // Descending order puts the contact with the largest recentCommunicationTime first.
        return MainApp.getInstance().getDatabase().findAllByWhere(RecentContact.class, "admin='"+(MainApp.getInstance().getUsername())+"' order by recentCommunicationTime desc");
    }

    public void update(RecentContact recentContact){
        MainApp.getInstance().getDatabase().update(recentContact);
    }

    // Doubles single quotes so the value stays inside its quoted SQL literal
    private static String escape(String value){
        return value == null ? null : value.replace("'", "''");
    }
}
