/*
 * Provides RxJava Flowable transformers that are composed onto network request streams.
 * errorHandlingTransformer lets successful responses through and turns every other response into a
 * NetError stream error, first logging the user out when the response code equals LOGIN_NO's code.
 * restfulApiTransformer passes each model on as a plain Object.
 */
package com.cydanix.watch.base.common;

import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.Response;
import com.cydanix.zilib.log.XLog;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

public class ResponseTransformers {

    private static final String LOG_TAG = "AppError";

    public static <T extends Response> FlowableTransformer<T, T> errorHandlingTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.flatMap(new Function<T, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(T model) {
                        XLog.verboseTagged(LOG_TAG, "FlowableTransformer model:" + model.getMsg() + " state:" + model.isSuccess() + ", is empty? : " + model.isEmptyData(), new Object[0]);
                        if (model.isSuccess()) {
                            XLog.verboseTagged(LOG_TAG, "branch->success", new Object[0]);
                            return Flowable.just(model);
                        } else {
                            XLog.verboseTagged(LOG_TAG, "branch->fail:" + model.getCode(), new Object[0]);
                            // A not-logged-in code (E10001) clears the session through
                            // UserInfoManager before the error is raised, so subscribers see the
                            // failure after logout() has returned.
                            if (model.getCode().equals(ErrorCodeEnum.LOGIN_NO.getCode())) {
                                UserInfoManager.getInstance().logout();
                            }
                        }
                        // Reached only for failed responses, because the success branch returns
                        // first; the NetError is built from the model itself.
                        return Flowable.error(new NetError(model));
                    }
                });
            }
        };
    }

    /**
     * Declared with a raw return type; the inner transformer emits Object, so subscribers get each
     * model untyped and must cast it.
     */
    public static <T> FlowableTransformer restfulApiTransformer() {
        return new FlowableTransformer<T, Object>() {

            @Override
            public Publisher<Object> apply(Flowable<T> upstream) {
                XLog.debugTagged("WatchDa", "Inner getRestfulApiTransformer.... " + upstream, new Object[0]);
                return upstream.flatMap(new Function<T, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(T model) throws Exception {
                        XLog.verboseTagged(LOG_TAG, "getRestfulApiTransformer" + model, new Object[0]);
                        if (model != null) {
                            return Flowable.just(model);
                        } else {
                            return Flowable.just(new NetError("错了,无法解析model", NetError.CODE_OTHER));
                        }
                    }
                });
            }
        };
    }
}
