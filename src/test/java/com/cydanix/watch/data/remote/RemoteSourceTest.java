package com.cydanix.watch.data.remote;

import static org.junit.Assert.assertTrue;

import com.cydanix.watch.TestBackend;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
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
        TestBackend.start();
    }

    /** What a call's callback received: the answer, or the error. */
    private static final class Result<T> implements OnDataFetch<Response> {
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(Response data) {
            value.set(data);
        }

        @Override
        public void onFail(NetError error) {
            value.set(error);
        }

        @SuppressWarnings("unchecked")
        T get() {
            return (T) TestBackend.await(value);
        }
    }

    @Test
    public void wrongSmsCodeReachesTheCallerAsAFailure() {
        Result<Response> sms = new Result<>();
        RemoteSource.fetchSMSCode(PHONE, sms, null);
        sms.get();
        Result<Object> login = new Result<>();
        RemoteSource.loginBySmsCode(new RequestParams().putString("phone", PHONE)
                .putString("phoneCode", "000001").putString("userType", "0"), login, null);
        Object answer = login.get();
        assertTrue(answer instanceof NetError || !((Response) answer).isSuccess());
    }
}
