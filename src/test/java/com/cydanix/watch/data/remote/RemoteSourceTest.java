/*
 * Checks, against BackendServer on loopback, that an SMS login with the wrong code reaches the
 * caller's callback as a failure.
 */
package com.cydanix.watch.data.remote;

import static org.junit.Assert.assertTrue;

import com.cydanix.watch.TestBackend;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.Response;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteSourceTest {

    private static final String PHONE = "13912345678";

    @Before
    public void setUp() {
        // Points RemoteSource at the running backend before each test.
        TestBackend.start();
    }

    @Test
    public void wrongSmsCodeReachesTheCallerAsAFailure() {
        AtomicReference<Object> sms = new AtomicReference<>();
        // A code is requested first so the server holds a real code for this phone; the login
        // below then sends a different one.
        RemoteSource.fetchSMSCode(PHONE, TestBackend.into(sms), null);
        TestBackend.await(sms);
        AtomicReference<Object> login = new AtomicReference<>();
        RemoteSource.loginBySmsCode(new RequestParams().putString("phone", PHONE)
                .putString("phoneCode", "000001").putString("userType", "0"), TestBackend.into(login), null);
        Object answer = TestBackend.await(login);
        // Passes whether the failure comes as a NetError or as a response whose isSuccess is
        // false.
        assertTrue(answer instanceof NetError || !((Response) answer).isSuccess());
    }
}
