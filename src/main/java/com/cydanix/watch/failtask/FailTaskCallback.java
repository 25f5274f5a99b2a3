/*
 * Listener through which the async database services report one success value or an error message.
 */
package com.cydanix.watch.failtask;

public interface FailTaskCallback<T> {
    void onSuccess(T object);

    void onError(String message);
}
