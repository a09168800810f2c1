/*
 * Keeps BdCipherInfo rows and finds the ones exchanged with a given number for the current MainApp
 * username. A row belongs to a number when it went OUT with that receiveNumber or came IN with
 * that senderNumber. Both finders use that rule and sort by createdTimeStr descending, while
 * deleteByNumber matches either column whatever the ioType. getInstance must be used first, since
 * it creates the shared instance and triggers the table check.
 */
package com.mimevel.dao;

import com.mimevel.MainApp;
import com.mimevel.entity.BdCipherInfo;

import java.util.List;

public class BdCipherInfoDao {


    private static BdCipherInfoDao instance = null;

    public static BdCipherInfoDao getInstance(){
        if(instance == null){
            instance = new BdCipherInfoDao();
            MainApp.getInstance().getDatabase().checkTableExist(BdCipherInfo.class);
        }
        return instance;
    }

    public BdCipherInfo save(BdCipherInfo bdCipherInfo){
        MainApp.getInstance().getDatabase().saveBindId(bdCipherInfo);
        return bdCipherInfo;
    }

    public void deleteByNumber(String number){
        // Matches the number in either direction and ignores ioType, so it removes rows the find
        // methods would also return plus any whose direction doesn't fit.
        MainApp.getInstance().getDatabase().deleteByWhere(BdCipherInfo.class, "admin='"+(MainApp.getInstance().getUsername())+"' and (receiveNumber='"+escape(number)+"' or senderNumber='"+escape(number)+"')");
    }

    public BdCipherInfo findLatestByNumber(String number){
        // Sorted by createdTimeStr descending, so index 0 is the row with the highest
        // createdTimeStr; the newest only if those strings sort in time order.
        List<BdCipherInfo> ciphers = MainApp.getInstance().getDatabase().findAllByWhere(BdCipherInfo.class, "((receiveNumber='"+escape(number)+"' and ioType='OUT') or (senderNumber='"+escape(number)+"' and ioType='IN')) and admin='"+(MainApp.getInstance().getUsername())+"' order by createdTimeStr desc");
        if(ciphers == null || ciphers.size()<=0) return null;
        return ciphers.get(0);
    }

    public void update(BdCipherInfo bdCipherInfo){
        MainApp.getInstance().getDatabase().update(bdCipherInfo);
    }

    public List<BdCipherInfo> findAllByNumber(String number){
        List<BdCipherInfo> ciphers = MainApp.getInstance().getDatabase().findAllByWhere(BdCipherInfo.class, "((receiveNumber='"+escape(number)+"' and ioType='OUT') or (senderNumber='"+escape(number)+"' and ioType='IN')) and admin='"+(MainApp.getInstance().getUsername())+"' order by createdTimeStr desc");
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null before iterating.
        if(ciphers == null || ciphers.size()<=0) return null;
        return ciphers;
    }

    public void delete(BdCipherInfo bdCipherInfo){
        MainApp.getInstance().getDatabase().delete(bdCipherInfo);
    }

    // Doubles single quotes so the value stays inside its quoted SQL literal
    private static String escape(String value){
        return value == null ? null : value.replace("'", "''");
    }
}
