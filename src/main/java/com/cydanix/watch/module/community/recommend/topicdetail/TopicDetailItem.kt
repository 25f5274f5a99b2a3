package com.cydanix.watch.module.community.recommend.topicdetail

/**
 * One sort option of a list: the title shown, the sort value sent to the server ("field,asc" or
 * "field,desc") and whether its arrow is drawn turned. Selection and expansion are the popup's
 * display state.
 */
class TopicDetailItem(var title: String, var value: String, var isDescending: Boolean) {

    var isSelected: Boolean = false

    var isExpanded: Boolean = false

    fun getName(): String = title
}
