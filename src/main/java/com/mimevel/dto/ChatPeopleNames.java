/*
 * Serializable holder for a list of Person entries, searched by comparing each Person's phone with
 * a key.
 */
package com.mimevel.dto;

import java.io.Serializable;
import java.util.List;

public class  ChatPeopleNames implements Serializable {

    List<Person> chatPeopleName;

    public List<Person> getChatPeopleName() {
        return chatPeopleName;
    }

    /**
     * Returns the index of the first Person whose phone equals key, or 0 when the list is null or
     * nothing matches. Because of that, 0 alone doesn't prove a hit; isContains tells the cases
     * apart.
     */
    public int getExistPersonIndex(String key) {
        if(chatPeopleName != null){
            for(int i = 0; i < chatPeopleName.size(); i++){
                if(chatPeopleName.get(i).getPhone().equals(key)){
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }

    public boolean isContains(String key) {
        // A null list counts as not containing the key.
        if(chatPeopleName != null){
            for(Person person: chatPeopleName){
                if(person.getPhone().equals(key)){
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public void setChatPeopleName(List<Person> chatPeopleName) {
        this.chatPeopleName = chatPeopleName;
    }
}
