/*
 * Saves, finds and updates BdBoxInfo rows through MainApp's database, checking the table when
 * getInstance first creates the shared instance. Unlike the other DAOs here, its lookups add no
 * admin condition, so box rows are found whichever user is signed in. Each finder escapes its
 * argument, then returns the first matching row or null.
 */
package com.mimevel.dao;

import com.mimevel.MainApp;
import com.mimevel.entity.BdBoxInfo;

import java.util.List;

public class BdBoxInfoDao {

    private static BdBoxInfoDao instance = null;

    public static BdBoxInfoDao getInstance(){
        if(instance == null){
            instance = new BdBoxInfoDao();
            MainApp.getInstance().getDatabase().checkTableExist(BdBoxInfo.class);
        }
        return instance;
    }

    public BdBoxInfo save(BdBoxInfo bdBoxInfo){
        MainApp.getInstance().getDatabase().saveBindId(bdBoxInfo);
        return bdBoxInfo;
    }

    public BdBoxInfo findByCardNumber(String cardNumber){
        List<BdBoxInfo> bdBoxInfos = MainApp.getInstance().getDatabase().findAllByWhere(BdBoxInfo.class, "bdBoxCardNumber='"+escape(cardNumber)+"'");
        // No order by, so when a card number appears more than once the first row the database
        // returns is used.
        if(bdBoxInfos == null || bdBoxInfos.size()<=0) return null;
        return bdBoxInfos.get(0);
    }

    public BdBoxInfo findByBoxId(String boxId){
        List<BdBoxInfo> bdBoxInfos = MainApp.getInstance().getDatabase().findAllByWhere(BdBoxInfo.class, "bdBoxId='"+escape(boxId)+"'");
        // Same null-or-first rule as the card lookup, keyed on bdBoxId.
        if(bdBoxInfos == null || bdBoxInfos.size()<=0) return null;
        return bdBoxInfos.get(0);
    }

    public void update(BdBoxInfo bdBoxInfo){
        MainApp.getInstance().getDatabase().update(bdBoxInfo);
    }

    // Doubles single quotes so the value stays inside its quoted SQL literal
    private static String escape(String value){
        return value == null ? null : value.replace("'", "''");
    }

}
