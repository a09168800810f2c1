/*
 * Parcelable pairing the UserMessage shown for a conversation with its count of unread messages.
 * The message travels as a Serializable and the count as an int. The parcel constructor must read
 * them in the same order writeToParcel writes them.
 */
package com.mimevel.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimevel.entity.UserMessage;

public class ConversationItem implements Parcelable {

    UserMessage userMessage;
    int numNotRead;

    public ConversationItem(){

    }

    protected ConversationItem(Parcel in) {
        // The read order must match writeToParcel: message first, then the count.
        userMessage = (UserMessage) in.readSerializable();
        numNotRead = in.readInt();
    }

    /**
     * The Android framework calls CREATOR to rebuild items and arrays from a Parcel.
     */
    public static final Creator<ConversationItem> CREATOR = new Creator<ConversationItem>() {
        @Override
        public ConversationItem createFromParcel(Parcel in) {
            return new ConversationItem(in);
        }

        @Override
        public ConversationItem[] newArray(int size) {
            return new ConversationItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public int getNumNotRead() {
        return numNotRead;
    }

    public UserMessage getUserMessage() {
        return userMessage;
    }

    public void setNumNotRead(int numNotRead) {
        this.numNotRead = numNotRead;
    }

    public void setUserMessage(UserMessage userMessage) {
        this.userMessage = userMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the parcel constructor reads these two values back in this same sequence.
        dest.writeSerializable(userMessage);
        dest.writeInt(numNotRead);
    }
}
