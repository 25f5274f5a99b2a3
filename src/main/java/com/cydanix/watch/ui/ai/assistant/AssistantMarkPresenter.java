/*
 * Presenter for the mark activity that adds no logic of its own.
 */
package com.cydanix.watch.ui.ai.assistant;

import com.cydanix.zilib.mvp.BasePresenter;

public class AssistantMarkPresenter extends BasePresenter<AssistantMarkActivity> {
}
