/*
 * One instance per process, built from the application context so it holds no activity. The
 * constructor loads the system notification tones once into two parallel lists. The chosen index
 * lives in preferences and is read back on every call, and selectTone stops any tone still playing
 * before it starts the next.
 */
package com.mimevel.util;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification tones: the list of system notification sounds, the chosen one (stored in the
 * "config" preferences, -1 = the default notification sound), preview and playing.
 */
public class UserUtil {
    private static UserUtil instance;

    private final Context context;
    /**
     * toneNames runs one ahead of toneUris because of the default entry added first, so toneNames
     * i + 1 and toneUris i name the same tone.
     */
    private final List<String> toneNames = new ArrayList<String>();
    private final List<Uri> toneUris = new ArrayList<Uri>();
    /**
     * The tone last started, kept so the next selectTone can stop it.
     */
    private Ringtone ringtone;

    private UserUtil(Context context) {
        this.context = context.getApplicationContext();
        initTones();
    }

    public static synchronized UserUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UserUtil(context);
        }
        return instance;
    }

    /** (Re)loads the list: entry 0 is the default sound, entry i + 1 is tone i. */
    public synchronized void initTones() {
        toneNames.clear();
        toneUris.clear();
        toneNames.add("默认提示音");
        try {
            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            Cursor cursor = manager.getCursor();
            while (cursor != null && cursor.moveToNext()) {
                toneNames.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
                toneUris.add(manager.getRingtoneUri(cursor.getPosition()));
            }
        } catch (Exception e) {
            // A failure while reading keeps the default entry and the tones read so far.
            e.printStackTrace();
        }
    }

    public List<String> getToneNames() {
        return toneNames;
    }

    public int getSelectedToneIndex() {
        int index = context.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("toneIndex", -1);
        // A stored index at or beyond the loaded tones, such as 7 with only 5 tones, becomes -1.
        return index < toneUris.size() ? index : -1;
    }

    public int getToneIndex() {
        return getSelectedToneIndex();
    }

    public void setSelectedToneIndex(int index) {
        // commit writes synchronously, so the value is stored when this returns.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("toneIndex", index).commit();
    }

    /** Plays tone index (-1 = the default notification sound), stopping the one still playing. */
    public synchronized void selectTone(int index) {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        // Any negative or too-large index plays the system default notification sound.
        Uri uri = index >= 0 && index < toneUris.size() ? toneUris.get(index)
                : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        ringtone = RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /** Plays the chosen tone. */
    public void play() {
        selectTone(getSelectedToneIndex());
    }
}
