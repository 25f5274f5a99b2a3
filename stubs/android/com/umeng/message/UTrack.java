/* Stand-in for Umeng push's UTrack callback type (see PushAgent). */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
