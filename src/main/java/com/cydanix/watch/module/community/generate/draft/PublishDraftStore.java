/*
 * Keeps one publish draft in a private preferences file named by PREFS_NAME: a switch flag, the
 * text, a subject and up to nine image entries. save raises the switch and writes each part, and
 * the getters read them back with empty defaults. clear wipes every key, so isSwitchOn reads false
 * again. Every method opens its own PrefsStore through prefs(), so the class holds no state of its
 * own.
 */
package com.cydanix.watch.module.community.generate.draft;

import android.content.Context;
import android.text.TextUtils;

import com.cydanix.watch.ZiApp;
import com.cydanix.zilib.util.prefs.PrefsStore;

import java.util.LinkedList;
import java.util.List;

/**
 * Store/Restore publish draft
 *
 */
public class PublishDraftStore {
    private static final String PREFS_NAME = "DRAFT_PREF_NAME";
    private static final String KEY_SWITCH = "PREF_KEY_SWITCH";
    private static final String KEY_SUBJECT = "PREF_KEY_SUBJECT";
    private static final String KEY_CONTEXT = "PREF_KEY_CONTEXT";
    private static final String KEY_IMAGE = "PREF_KEY_IMAGE";

    /**
     * A null content or subject is skipped, so the value from an earlier save stays. Images are
     * rewritten in all nine slots on every save, and only the first nine of the list are kept.
     */
    public static void save(String content, List<String> imageList, String subject) {
        PrefsStore pref = prefs();
        pref.store(KEY_SWITCH, true);

        // save content
        saveContext(content);
        // save images
        saveImages(imageList);
        saveSubject(subject);
    }

    private static void saveSubject(String subject) {

        if (null == subject) {
            return;
        }
        PrefsStore pref = prefs();
        pref.put(KEY_SUBJECT, subject);
    }

    /**
     * Built on the application instance from ZiApp, so callers need no Context of their own.
     */
    private static PrefsStore prefs() {
        return new PrefsStore(ZiApp.getInstance(), PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isSwitchOn() {
        PrefsStore pref = prefs();
        return pref.getBoolean(KEY_SWITCH, false);
    }

    public static String getContext() {
        return prefs().getString(KEY_CONTEXT, "");
    }

    /**
     * Reads slots 0 to 8 in order and drops the empty ones, so gaps close up. For example, a saved
     * list [a, null, b] is stored as a, "", b and read back as [a, b].
     */
    public static List<String> getImages() {
        List<String> list = new LinkedList<>();
        PrefsStore pref = prefs();
        for (String key : imageKeys()) {
            String v = pref.getString(key, "");
            if (!TextUtils.isEmpty(v)) {
                list.add(v);
            }
        }
        return list;
    }

    public static String getSubject() {
        PrefsStore pref = prefs();
        return pref.getString(KEY_SUBJECT, "");
    }

    /**
     * The count 9 must match the loop in saveImages; otherwise some slots would be written but
     * never read, or read but never written.
     */
    private static List<String> imageKeys() {
        List<String> list = new LinkedList<>();
        for (int i = 0; i < 9; i++) {
            list.add(imageKey(i));
        }
        return list;
    }

    public static void clear() {
        PrefsStore preferences = prefs();
        preferences.clear();
        preferences.commit();
    }

    private static void saveContext(String context) {

        if (null == context) {
            return;
        }
        PrefsStore pref = prefs();
        pref.put(KEY_CONTEXT, context);
    }

    private static void saveImages(List<String> imageList) {

        PrefsStore pref = prefs();

        // Each image keeps its list index as its slot. A null entry, and every slot past the end of
        // the list, is stored as an empty string, so no image of an earlier draft is left behind.
        for (int i = 0; i < 9; i++) {
            String key = imageKey(i);
            String v = (imageList != null && i < imageList.size()) ? imageList.get(i) : null;
            if (v == null) {
                v = "";
            }
            pref.put(key, v);
        }
    }

    private static String imageKey(int i) {
        return KEY_IMAGE + i;
    }
}
