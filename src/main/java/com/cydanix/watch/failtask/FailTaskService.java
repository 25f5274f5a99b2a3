/*
 * Runs fail task database work on an io thread and delivers outcomes on the Android main thread.
 * Each method subscribes to an Observable that opens a fresh FailTaskLocalDb, does one query or
 * write, and emits a single value. getCount and getAll pass that value to a required callback and
 * forward errors; deleteTask and addTask handle it in doOnNext.
 */
package com.cydanix.watch.failtask;

import android.content.Context;

import com.cydanix.zilib.log.XLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Service for communicate with {@link FailTaskLocalDb}
 * <p>
 * 与 {@link FailTaskLocalDb} 通信的服务
 */
public class FailTaskService {
    private static final String TAG = "FailTaskService";

    /**
     * Get total count of failed task.
     * <p>
     * get callback on ui.
     * <p>
     * 获取总数（通过回调监听处理结果）
     *
     * @param context  上下文
     * @param callback 回调监听
     */
    public static void getCount(final Context context, final FailTaskCallback<Integer> callback) {
        // FailTaskLocalDb.count steps a cursor through every row, so the time taken grows with the
        // table size.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                FailTaskLocalDb db = new FailTaskLocalDb(context);
                int count = db.count();
                emitter.onNext(count);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                XLog.debugTagged(TAG, "doOnNext thread:" + Thread.currentThread().getName());
                // Runs on the main thread because of observeOn; callback must not be null.
                callback.onSuccess(count);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any exception from opening or querying arrives here, and only its message text
                // is passed on, which can be null.
                callback.onError(throwable.getMessage());
            }
        });
    }

    /**
     * Get all failed task.
     * <p>
     * get callback on ui.
     * <p>
     * 获取所有的任务结果（通过回调监听处理结果）
     *
     * @param context  上下文
     * @param callback 回调监听
     */
    public static void getAll(final Context context, final FailTaskCallback<List<FailTask>> callback) {
        // The emitted list is empty, not null, when the table has no rows.
        Observable.create(new ObservableOnSubscribe<List<FailTask>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FailTask>> emitter) throws Exception {
                FailTaskLocalDb db = new FailTaskLocalDb(context);
                List<FailTask> list = db.getAll();
                emitter.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FailTask>>() {
            @Override
            public void accept(List<FailTask> list) throws Exception {
                XLog.debugTagged(TAG, "doOnNext thread:" + Thread.currentThread().getName());
                callback.onSuccess(list);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.onError(throwable.getMessage());
            }
        });
    }

    /**
     * Delete fail task by id.
     * <p>
     * 删除一条失败的任务
     *
     * @param context 上下文
     * @param task    任务本身
     */
    public static void deleteTask(final Context context, final FailTask task) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                FailTaskLocalDb db = new FailTaskLocalDb(context);
                // Only the id is used, so the task should come from getAll; a FailTask built in
                // memory has the default id 0.
                db.deleteById(task.getId());
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                // Logs on the main thread once the delete call has returned.
                XLog.debugTagged(TAG, "delete task:" + task.getId() + " -> " + task.getContentValue());
            }

        }).subscribe();
    }

    /**
     * Save one task to database
     *
     * @param context  上下文
     * @param callback 回调监听
     */
    public static void addTask(final Context context, final FailTask task, final FailTaskCallback<Integer> callback) {
        // callback is optional; onSuccess gets the placeholder 0.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                FailTaskLocalDb db = new FailTaskLocalDb(context);
                db.insert(task);
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                // task.getId() is the in-memory id (0 for a new task), because insert does not
                // write the new row id back into the task.
                XLog.debugTagged(TAG, "add task:" + task.getId() + " -> " + task.getContentValue());
                if (callback != null) {
                    callback.onSuccess(count);
                }
            }

        }).subscribe();
    }
}
