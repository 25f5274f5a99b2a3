/*
 * Stand-in for the push channel's AgooFactory: no push service and no key exist here, so a
 * message body is handed back as it came.
 */
package org.android.agoo.control;

public class AgooFactory {
    public static String parseEncryptedMsg(String body) {
        return body;
    }
}
