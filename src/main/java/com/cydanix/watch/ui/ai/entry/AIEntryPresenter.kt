/*
 * Empty presenter that ties AIEntryActivity to the MVP base class.
 */
package com.cydanix.watch.ui.ai.entry

import com.cydanix.zilib.mvp.BasePresenter

class AIEntryPresenter : BasePresenter<AIEntryActivity>()
