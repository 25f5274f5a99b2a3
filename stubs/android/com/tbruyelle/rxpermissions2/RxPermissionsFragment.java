/* Stand-in for RxPermissions' RxPermissionsFragment: the headless fragment that asks for permissions and hears the answer. */
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {
    interface Callback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<Callback> pending = new SparseArray<Callback>();
    private int nextCode = 42;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void request(String[] permissions, Callback callback) {
        int code = nextCode++ & 0xff;
        pending.put(code, callback);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = pending.get(requestCode);
        pending.remove(requestCode);
        if (callback != null) {
            callback.onResult(permissions, grantResults);
        }
    }
}
