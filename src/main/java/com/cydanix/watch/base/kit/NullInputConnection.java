/*
 * Supplies an InputConnection that accepts no input: every editing and commit call returns false,
 * every text query returns null, the caps mode is 0 and closeConnection does nothing. It holds no
 * state, so any number of editors can share one instance.
 */
package com.cydanix.watch.base.kit;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

/**
 * 空链接器
 *
 */

public class NullInputConnection implements InputConnection {
    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // False is the InputConnection signal that the connection is no longer valid, so the input
        // method treats each commit as failed.
        return false;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        return false;
    }

    @Override
    public boolean setSelection(int start, int end) {
        return false;
    }

    @Override
    public boolean performEditorAction(int editorAction) {
        return false;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        return false;
    }

    @Override
    public boolean beginBatchEdit() {
        // Because batch edits are refused, no batch is ever open, and endBatchEdit also returns
        // false.
        return false;
    }

    @Override
    public boolean endBatchEdit() {
        return false;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        return false;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return false;
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        // Null is returned for every text query, which input methods read as an invalid connection
        // rather than as empty text.
        return null;
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        return null;
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        return null;
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        // Zero reports that no capitalisation mode applies at the cursor.
        return 0;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        // Without extracted text, the input method has nothing to show in its full-screen editor.
        return null;
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        return false;
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        return false;
    }

    @Override
    public boolean finishComposingText() {
        return false;
    }

    @Override
    public boolean commitCompletion(CompletionInfo completionInfo) {
        return false;
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        return false;
    }

    @Override
    public boolean commitContent(@NonNull InputContentInfo inputContentInfo, int flags, @Nullable Bundle opts) {
        return false;
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        return false;
    }

    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode) {
        return false;
    }

    @Override
    public Handler getHandler() {
        // Null tells the framework to use its default thread for calls into this connection.
        return null;
    }

    @Override
    public void closeConnection() {

    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        return false;
    }
}
