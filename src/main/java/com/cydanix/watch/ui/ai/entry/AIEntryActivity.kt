package com.cydanix.watch.ui.ai.entry

import android.os.Bundle
import com.cydanix.watch.R
import com.cydanix.watch.base.component.BaseMvpActivity

/**
 * AI相关的入口
 */
class AIEntryActivity : BaseMvpActivity<AIEntryPresenter>() {
    /**
     * Only the sub-theme is applied; this screen builds no list and starts no loading.
     */
    override fun onInitData(savedInstanceState: Bundle?) {
        initSubTheme()
    }

    /**
     * The entry screen has no data or paging, so this and onLoadMore do nothing.
     */
    override fun onRefresh() {

    }

    override fun onLoadMore() {

    }

    override fun createPresenter(): AIEntryPresenter {
        return AIEntryPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_entry
    }

}
