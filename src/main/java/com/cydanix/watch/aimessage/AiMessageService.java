/*
 * Moves each AI message database operation off the main thread. Every method builds an Observable
 * whose body opens a new AiMessageDb and makes one call on the io scheduler, then observes the
 * result on the Android main thread. addMessage, deleteMessage and dropTable emit a placeholder 0
 * and act on it in doOnNext; getAll hands the list to its callback. All methods return at once, so
 * results arrive only through callbacks.
 */
package com.cydanix.watch.aimessage;

import android.content.Context;

import com.cydanix.watch.failtask.FailTaskCallback;
import com.cydanix.zilib.log.XLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AiMessageService {
    private static String TAG = "AIMessageService";

    /**
     * callback may be null; when present, onSuccess receives the placeholder 0, not a row id or
     * count.
     */
    public static void addMessage(final Context context, final AiMessage aiMessage, final FailTaskCallback<Integer> callback) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                AiMessageDb db = new AiMessageDb(context);
                db.insert(aiMessage);
                // 0 only signals that insert returned, since AiMessageDb.insert reports no row id.
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                XLog.debugTagged(TAG, "add task:" + aiMessage.getTitle() + " -> " + aiMessage.getDescribe());
                if (callback != null) {
                    callback.onSuccess(count);
                }
            }
        }).subscribe();
    }

    /**
     * callback must be non-null. It receives the list on the main thread, or onError with the
     * throwable's message if opening or querying throws.
     */
    public static void getAll(final Context context, final FailTaskCallback<List<AiMessage>> callback) {
        Observable.create(new ObservableOnSubscribe<List<AiMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AiMessage>> emitter) throws Exception {
                AiMessageDb db = new AiMessageDb(context);
                List<AiMessage> list = db.getAll();
                emitter.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<AiMessage>>() {
            @Override
            public void accept(List<AiMessage> list) throws Exception {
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
     * Deletes by the bean's rowId, so pass a bean obtained from getAll; a bean built by
     * fromSseMessage still has the default rowId of 0.
     */
    public static void deleteMessage(final Context context, final AiMessage aiMessage) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                AiMessageDb db = new AiMessageDb(context);
                db.deleteById(aiMessage.getRowId());
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                XLog.debugTagged(TAG, "delete message:" + aiMessage.getTitle() + " -> " + aiMessage.getDescribe());
            }
        }).subscribe();
    }

    /**
     * Drops and recreates only the ai_message table through AiMessageDb.resetTable, erasing all
     * stored messages; the fail_task table in the same file is left alone.
     */
    public static void dropTable(final Context context) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                AiMessageDb db = new AiMessageDb(context);
                db.resetTable();
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                XLog.debugTagged(TAG, "drop ");
            }
        }).subscribe();
    }
}
