/*
 * Fetches the brand list and the hot labels through DouService and passes the results to the
 * attached DiscoveryActivity. Each load returns early when no view is attached, and otherwise
 * sends the view's lifecycle provider along with the request. Before the labels are shown, a
 * locally built video tag is placed at the front. Failed requests are ignored, so the screen keeps
 * whatever it showed before.
 */
package com.cydanix.watch.ui.social.discovery

import com.cydanix.watch.data.model.BrandTag
import com.cydanix.watch.data.model.DiscoveryLabel
import com.cydanix.watch.data.model.FollowBrandModel
import com.cydanix.watch.data.remote.service.DouService
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse
import com.cydanix.zilib.mvp.BasePresenter
import java.util.LinkedList

class DiscoveryPresenter : BasePresenter<DiscoveryActivity>() {

    companion object {
        /**
         * This client-side id marks the video tag that prependVideoTag adds. The activity compares
         * label ids against it to route clicks.
         */
        const val VIDEO_TAG_ID = "VIDEO_TAG"
    }

    fun loadBrands() {
        // Without an attached view, view.getLifecycleProvider() below cannot be read and there is
        // nowhere to show results.
        if (!hasView()) {
            return
        }

        DouService.getFollowBrand(object : OnDataFetch<RemoteResponse<FollowBrandModel>> {
            override fun onSuccess(remoteResponse: RemoteResponse<FollowBrandModel>) {
                // The view can detach between the request and the response, and in that case the
                // safe call drops the result.
                view?.showDiscoveryBrands(remoteResponse.data)
            }

            override fun onFail(error: NetError?) {

            }
        }, view.getLifecycleProvider<Any>())
    }

    fun loadTags() {
        if (!hasView()) {
            return
        }

        DouService.getHotLabel(object : OnDataFetch<RemoteResponse<List<DiscoveryLabel>>> {
            override fun onSuccess(remoteResponse: RemoteResponse<List<DiscoveryLabel>>) {
                // The activity receives the server labels with the video tag already added in
                // front.
                view?.showDiscoveryTags(prependVideoTag(remoteResponse.data))
            }

            override fun onFail(error: NetError?) {

            }
        }, view.getLifecycleProvider<Any>())
    }

    /**
     * 对服务返回的数据进行包装
     */
    fun prependVideoTag(data: List<DiscoveryLabel>): List<DiscoveryLabel> {
        val videoTag = DiscoveryLabel()
        videoTag.labelId = DiscoveryPresenter.VIDEO_TAG_ID
        videoTag.labelName = "视频"

        // A new list is built, so the server's list is left unchanged. For example, 4 server
        // labels give 5 entries with the video tag at index 0, and an empty response gives just
        // the video tag.
        val result = LinkedList<DiscoveryLabel>()

        result.add(videoTag)
        result.addAll(data)

        return result
    }

    /**
     * Returns seven BrandTags: the video tag followed by six tags named 标签0 through 标签5. The range
     * 0..5 is inclusive, and these six tags get no id.
     */
    fun createTestTags(): List<BrandTag> {

        val result = LinkedList<BrandTag>()

        val video = BrandTag()
        video.name = "视频"
        video.id = DiscoveryPresenter.VIDEO_TAG_ID
        result.add(video)


        for (i in 0..5) {
            val tag = BrandTag()
            tag.name = "标签" + i
            result.add(tag)
        }

        return result
    }


}
