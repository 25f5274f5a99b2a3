/*
 * Stand-in for the Easemob IM client (the served hyphenate-chat class does not pass the JVM's
 * verifier): the app only asks whether the IM connection is up, which is the ChatClient session.
 */
package com.hyphenate.chat;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return ChatClient.getInstance().isConnected();
    }
}
