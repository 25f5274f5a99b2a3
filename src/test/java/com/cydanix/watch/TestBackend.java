package com.cydanix.watch;

import static org.junit.Assert.fail;

import android.os.Looper;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.settings.RemoteServerSetting;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.http.Response;
import com.tencent.cos.xml.CosXmlServiceConfig;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.Shadows;
import stubs.backend.BackendServer;

/** Starts the backend stand-in on loopback and points the app's server setting at it. */
public final class TestBackend {

    private TestBackend() {
    }

    public static void start() {
        if (!BackendServer.isRunning()) {
            BackendServer.start(0);
        }
        RemoteServerSetting.saveConfigServer(BackendServer.baseUrl());
        // the COS stand-in uploads to the backend stand-in
        CosXmlServiceConfig.setBaseUrl(BackendServer.baseUrl());
        // the setting is read once, when RemoteSource is first loaded; later tests of the same
        // sandbox read it again so that each points at the running server
        RemoteSource.API_BASE_URL = RemoteServerSetting.readDefaultServerUrl();
    }

    /** Runs the main looper until the value is set (a callback ran) or 10 s pass. */
    public static <T> T await(AtomicReference<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (value.get() == null) {
            fail("no answer from the backend stand-in");
        }
        return value.get();
    }

    /** A callback that keeps what the call received: the answer, or the error. */
    public static <T extends Response> OnDataFetch<T> into(AtomicReference<Object> out) {
        return new OnDataFetch<T>() {
            @Override
            public void onSuccess(T data) {
                out.set(data);
            }

            @Override
            public void onFail(NetError error) {
                out.set(error);
            }
        };
    }

    /** Logs in as the seed user of this phone, the way VerifyCodePresenter.submitCode does. */
    @SuppressWarnings("unchecked")
    public static UserInfo login(String phone) {
        start();
        AtomicReference<Object> sent = new AtomicReference<>();
        RemoteSource.fetchSMSCode(phone, into(sent), null);
        await(sent);
        AtomicReference<Object> got = new AtomicReference<>();
        RemoteSource.loginBySmsCode(new RequestParams().putString("phone", phone)
                .putString("phoneCode", BackendServer.lastSmsCode(phone)).putString("userType", "0")
                .putString("device", "robolectric"), into(got), null);
        UserInfo user = ((RemoteResponse<UserInfo>) await(got)).getData();
        UserInfoManager.getInstance().loginByVerifyCode(user.getToken());
        UserInfoManager.getInstance().setUserInfo(user);
        return user;
    }

    /** Logs a seed user in with account and password, as the password login screen does. */
    @SuppressWarnings("unchecked")
    public static void loginWithPassword(String account, String password) {
        start();
        AtomicReference<Object> answer = new AtomicReference<>();
        RemoteSource.loginV2(new RequestParams().putString("principal", account).putString("credential", password)
                .putString("terminal", "DBB").putString("device", "android"), into(answer), null);
        Object user = await(answer);
        if (!(user instanceof RemoteResponse)) {
            fail("login failed: " + user);
        }
        UserInfo info = ((RemoteResponse<UserInfo>) user).getData();
        UserInfoManager.getInstance().saveToken(info.getToken());
        UserInfoManager.getInstance().setUserInfo(info);
    }
}
