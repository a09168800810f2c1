/*
 * Stores and looks up AddRequestRecord rows through the database object held by MainApp. The
 * username lookup, findAll and deleteByUsername add a condition that the admin column equals the
 * current MainApp username, so each signed-in user sees only their own requests. getInstance
 * builds the single shared instance lazily and has the database check the table on that first
 * call, so callers should always reach the DAO through it. Caller strings pass through escape
 * before being spliced into the WHERE text.
 */
package com.mimevel.dao;

import com.mimevel.MainApp;
import com.mimevel.entity.AddRequestRecord;

import java.util.List;

public class AddRequestRecordDao {

    private static AddRequestRecordDao instance = null;

    public static AddRequestRecordDao getInstance(){
        if(instance == null){
            instance = new AddRequestRecordDao();
            // The table check runs only on the call that creates the instance, so later calls skip
            // it.
            MainApp.getInstance().getDatabase().checkTableExist(AddRequestRecord.class);
        }
        return instance;
    }

    public AddRequestRecord save(AddRequestRecord addRequestRecord){
        // saveBindId receives the same object that is returned, so the caller gets back the record
        // it passed in.
        MainApp.getInstance().getDatabase().saveBindId(addRequestRecord);
        return addRequestRecord;
    }

    public void deleteByUsername(String username){
        // Deletes every request row for that username owned by the current admin; no match deletes
        // nothing.
        MainApp.getInstance().getDatabase().deleteByWhere(AddRequestRecord.class, "admin='"+(MainApp.getInstance().getUsername())+"' and username='"+escape(username)+"'");
    }

    public AddRequestRecord findByUsername(String username){
        List<AddRequestRecord> addRequestRecords = MainApp.getInstance().getDatabase().findAllByWhere(AddRequestRecord.class, "username='"+escape(username)+"' and admin='"+(MainApp.getInstance().getUsername())+"'");
        // A null or empty result gives null. There is no order by, so with several matches the
        // first row the database returns wins.
        if(addRequestRecords == null || addRequestRecords.size()<=0) return null;
        return addRequestRecords.get(0);
    }

    public List<AddRequestRecord> findAll(){
        return MainApp.getInstance().getDatabase().findAllByWhere(AddRequestRecord.class, " admin='"+(MainApp.getInstance().getUsername())+"'");
    }

    public void update(AddRequestRecord addRequestRecord){
        MainApp.getInstance().getDatabase().update(addRequestRecord);
    }

    public void delete(AddRequestRecord addRequestRecord){
        MainApp.getInstance().getDatabase().delete(addRequestRecord);
    }

    // Doubles single quotes so the value stays inside its quoted SQL literal
    private static String escape(String value){
        return value == null ? null : value.replace("'", "''");
    }
}
