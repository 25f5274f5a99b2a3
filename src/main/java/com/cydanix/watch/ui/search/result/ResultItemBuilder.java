/*
 * Flattens a BannerMix response into one ordered list of ResultItem rows for SearchResultAdapter,
 * tagging each model with its view type. Rows come in a fixed order: banners, UGC, PGC, video,
 * then subjects, with one end row last.
 */
package com.cydanix.watch.ui.search.result;

import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.aimentor.BannerMix;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.market.check.SourceTypeHelper;

import java.util.ArrayList;
import java.util.List;

public class ResultItemBuilder {
    /**
     * A null response gives an empty list with no end row. Otherwise, null entries in any section
     * are skipped and the end row is always added.
     */
    public static List<ResultItem> buildItems(BannerMix responseData) {
        List<ResultItem> items = new ArrayList<>();
        if (responseData == null) {
            return items;
        }
        List<HomeBannerModel> bannerSub = responseData.banner;
        List<UserProContent> ugcSub = responseData.ugc.list;
        List<UserProContent> pgcSub = responseData.pgc.getList();
        List<UserProContent> videoSub = responseData.video.getList();

        List<SubjectBucket.Subject> subjectSub = responseData.userSubject.getSubjects();

        for (HomeBannerModel m : bannerSub) {
            if (m != null) {
                // Parses the banner's detail string here so the model already carries its parsed
                // detail when it is shown.
                m.setDetailModel(SourceTypeHelper.parseDetail(m.getDetail()));
                items.add(new ResultItem(m, SearchResultAdapter.TYPE_BANNER));
            }
        }

        for (UserProContent m : ugcSub) {
            if (m != null) {
                items.add(new ResultItem(m, SearchResultAdapter.TYPE_UGC));
            }
        }

        for (UserProContent m : pgcSub) {
            if (m != null) {
                items.add(new ResultItem(m, SearchResultAdapter.TYPE_PGC));
            }
        }

        // Video entries are tagged TYPE_PGC and so use the PGC grid row.
        for (UserProContent m : videoSub) {
            if (m != null) {
                items.add(new ResultItem(m, SearchResultAdapter.TYPE_PGC));
            }
        }

        for (SubjectBucket.Subject m : subjectSub) {
            if (m != null) {
                items.add(new ResultItem(m, SearchResultAdapter.TYPE_SUBJECT));
            }
        }

        // The end row's data is an empty string because EndViewHolder reads no data from its item.
        items.add(new ResultItem("", SearchResultAdapter.TYPE_END));

        return items;
    }
}
