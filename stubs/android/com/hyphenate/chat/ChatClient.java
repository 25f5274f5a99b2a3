/*
 * Stand-in for the Easemob customer-service SDK's ChatClient: a local session. login stores the
 * user (a user name and a password are needed), logout clears it; the callbacks come on the main
 * thread. It also keeps each conversation (by the other party's id) as the list of messages the
 * user sent in it; no one answers.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<String>> conversations = new HashMap<String, List<String>>();
    private String currentUser;
    private String pushNickname;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public void login(final String userName, String password, final Callback callback) {
        final boolean ok = !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
        if (ok) {
            currentUser = userName;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(202, "用户名或密码为空");
                }
            }
        });
    }

    public void logout(boolean unbindToken, final Callback callback) {
        currentUser = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUserName() {
        return currentUser;
    }

    public void setPushNickname(String nickname) {
        this.pushNickname = nickname;
    }

    /** The messages the user sent to toUser, oldest first (kept while the app runs). */
    public synchronized List<String> getConversation(String toUser) {
        String key = toUser == null ? "" : toUser;
        List<String> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<String>();
            conversations.put(key, messages);
        }
        return messages;
    }
}
