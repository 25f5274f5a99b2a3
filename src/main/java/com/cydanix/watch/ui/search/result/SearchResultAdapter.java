/*
 * Feeds a RecyclerView with search results held as ResultItem entries and picks a layout and
 * holder for each item type. When a subject list is set, it also puts one horizontal subject-list
 * header at position 0 ahead of the items. getItemCount, getItemViewType, onBindViewHolder and
 * refreshItem all shift positions by one while subjects is non-empty, which keeps the header and
 * the data rows aligned with items. Each holder binds its model's text, counts and images and
 * passes taps to the caller's OnItemClickListener along with the index into items. Taps inside the
 * subject header instead start activities directly from the adapter's context.
 */
package com.cydanix.watch.ui.search.result;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.ui.social.main.SubjectAdapter;
import com.cydanix.watch.ui.social.subject.SocialAllSubjectActivity;
import com.cydanix.watch.uservip.BooleanFlags;
import com.cydanix.watch.uservip.VipIconHelper;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes run from 10 to 15. TYPE_HEAD is what getItemViewType returns for the header
     * row at position 0, and the other five are the types ResultItemBuilder assigns.
     */
    public static final int TYPE_HEAD = 10;
    public static final int TYPE_UGC = TYPE_HEAD + 1;
    public static final int TYPE_PGC = TYPE_HEAD + 2;
    public static final int TYPE_BANNER = TYPE_HEAD + 3;
    public static final int TYPE_SUBJECT = TYPE_HEAD + 4;
    public static final int TYPE_END = TYPE_HEAD + 5;
    /**
     * When true, UGC and PGC rows skip loading their cover and avatar images, while banner and
     * subject rows still load theirs.
     */
    private boolean noImage;
    private OnItemClickListener listener;
    /**
     * When true, UGC rows show the formatted creation time in place of the nickname.
     */
    private boolean showTime = false;
    /**
     * Header subjects: a non-empty list adds the header row and shifts every data row down by one.
     * This list object is created once in the constructor, and only its contents change
     * afterwards.
     */
    private List<SubjectBucket.Subject> subjects;
    private Context context;
    /**
     * Result rows in display order, owned by the adapter. setItems copies into this same list
     * rather than replacing it.
     */
    private List<ResultItem> items;

    public SearchResultAdapter(Context context) {
        this.context = context;
        subjects = new ArrayList<>();
        items = new ArrayList<>();
    }


    /**
     * Counts the header plus the items when subjects exist, so 3 subjects and 5 items give 6 rows,
     * and subjects with no items still give the lone header row. Without subjects the count is
     * just items.size().
     */
    @Override
    public int getItemCount() {

        if(subjects.size()>0){
            return items.isEmpty() ? 1 : items.size()+1;
        }else{
            return items.isEmpty() ? 0 : items.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while subjects is non-empty. Every other position maps
        // through toDataIndex, so with a header, position 1 reads items[0].
        if (!subjects.isEmpty() && position == 0){
            return TYPE_HEAD;
        }
        position = toDataIndex(position);
        return items.get(position).getType();
    }

    /**
     * Every holder type except the header turns the adapter position into an index into items by
     * subtracting one when subjects is non-empty. It then binds with that index, which is also the
     * position that holders pass to listener callbacks. The header binds the whole subjects list
     * instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof UgcViewHolder) {

            if (!subjects.isEmpty()) {
                position -= 1;
            }

            ((UgcViewHolder) holder).bind(items.get(position),position);

        }else if(holder instanceof SubjectListViewHolder){
            ((SubjectListViewHolder) holder).bind(subjects);
        }else if (holder instanceof PgcViewHolder) {
            if (!subjects.isEmpty()) {
                position -= 1;
            }
            ((PgcViewHolder) holder).bind(items.get(position),position);
        }  else if (holder instanceof BannerViewHolder) {
            if (!subjects.isEmpty()) {
                position -= 1;
            }

            ((BannerViewHolder) holder).bind((HomeBannerModel) items.get(position).getData(),position);

        } else if (holder instanceof EndViewHolder) {
            if (!subjects.isEmpty()) {
                position -= 1;
            }
            ((EndViewHolder) holder).bind(position);
        }  else if (holder instanceof SubjectViewHolder) {
            if (!subjects.isEmpty()) {
                position -= 1;
            }

            ((SubjectViewHolder) holder).bind(position);
        }
    }

    /**
     * Maps each view type to its layout and holder class; TYPE_HEAD gets the horizontal subject
     * list.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_UGC:
                View ugcView = inflater.inflate(R.layout.item_ugc_main_nov, parent, false);
                holder = new UgcViewHolder(ugcView);
                break;
            case TYPE_PGC:
                View pgcView = inflater.inflate(R.layout.item_pgc_grid, parent, false);
                holder = new PgcViewHolder(pgcView);
                break;
            case TYPE_BANNER:
                View bannerView = inflater.inflate(R.layout.item_like_ugc_banner, parent, false);
                holder = new BannerViewHolder(bannerView);
                break;
            case TYPE_HEAD :
                View headerView = inflater.inflate(R.layout.item_main_ugc_head, parent, false);
                holder = new SubjectListViewHolder(headerView);
                break;
            case TYPE_SUBJECT:
                View subjectView = inflater.inflate(R.layout.item_like_ugc_subject, parent, false);
                holder = new SubjectViewHolder(subjectView);
                break;
            case TYPE_END:
                View endView = inflater.inflate(R.layout.item_mix_end, parent, false);
                holder = new EndViewHolder(endView);
                break;

        }


        return holder;
    }

    /**
     * Under a StaggeredGridLayoutManager the subject header is set to span all columns so it lays
     * out as one full-width row. Other holders keep their normal spans, and other layout managers
     * are left as they are.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof SubjectListViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }


    }

    /**
     * Takes effect on rows bound after the call; rows already bound keep their images until they
     * are bound again.
     */
    public void setNoImage(boolean noImage) {
        this.noImage = noImage;
    }


    // The subject header takes position 0 whenever there are subjects.
    private int toDataIndex(int position) {
        // Inverse of the shift in refreshItem: with subjects present, adapter position 4 becomes
        // data index 3.
        return subjects.isEmpty() ? position : position - 1;
    }

    /**
     * Header row holding a horizontal list of subjects, driven by its own SubjectAdapter. The
     * list, its adapter and its listener are built once per holder, and only the contents change
     * on bind.
     */
    class SubjectListViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        SubjectAdapter listAdapter;

        public SubjectListViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rcvCommonList);
            setupList();
        }

        public void bind(List<SubjectBucket.Subject> subjects) {

            // Hidden when the list is empty, though this header row exists only while subjects is
            // non-empty.
            if (subjects.size() == 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }


            // Hands the adapter's live subjects list to SubjectAdapter.
            listAdapter.replaceItems(subjects);
        }

        private void setupList() {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);


            listAdapter = new SubjectAdapter(context);
            recyclerView.setAdapter(listAdapter);
            // Nested scrolling is turned off so the horizontal list does not join the outer list's
            // nested scrolling.
            recyclerView.setNestedScrollingEnabled(false);

            // The margin_space_tiny spacing is added through StartSpacingDecoration once, at
            // setup, so binding again does not stack more decorations.
            int spacing = context.getResources().getDimensionPixelOffset(R.dimen.margin_space_tiny);
            StartSpacingDecoration decoration = new StartSpacingDecoration(spacing);
            recyclerView.addItemDecoration(decoration);
            listAdapter.setListener(new AdapterItemListener<SubjectBucket.Subject, SubjectAdapter.SubjectViewHolder>() {
                @Override
                public void onItemClick(int position, final SubjectBucket.Subject subject, int action, SubjectAdapter.SubjectViewHolder holder) {
                    super.onItemClick(position, subject, action, holder);

                    // action 1 opens the all-subjects page; any other action opens that subject's
                    // detail. Both paths cast context to Activity, so the adapter must be built
                    // with an Activity.
                    if (action == 1) {
                        IntentBuilder.of((Activity) context, SocialAllSubjectActivity.class).start();
                    } else {
                        ActivityNavigator2.openSubjectDetail((Activity) context, subject.getId());
                    }
                }
            });
        }
    }

    /**
     * Trailing row that ResultItemBuilder adds after all results. It shows a fixed image and
     * reports taps through onHeaderClick.
     */
    public class EndViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public EndViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            imageView.setImageResource(R.drawable.ai_result_home);

        }

        public void bind(int position) {
             imageView.setImageResource(R.drawable.ai_result_home);
            // The click listener is set again on every bind, and while the adapter's listener is
            // null, taps do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onHeaderClick(itemView);
                    }
                }
            });
        }
    }

    /**
     * Row for user-posted content: cover, description, optional subject tag, author with VIP
     * badges, and like and comment counts.
     */
    public class UgcViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView subjectTitleView;
        private TextView descView;
        private ImageView userIconView;
        private TextView userNameView;
        private TextView commentCountView;
        private TextView likeCountsView;
        private ImageView likeIconView;
        private View messageLayout;
        private View likeLayout;
        /**
         * Two badge slots that VipIconHelper fills from the user's type detail.
         */
        private ImageView[] vipIcons;

        public UgcViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.ivCover);
            subjectTitleView = (TextView) itemView.findViewById(R.id.tvSubjectTitle);
            descView = (TextView) itemView.findViewById(R.id.tvDesc);

            userIconView = (ImageView) itemView.findViewById(R.id.ivUserIcon);
            userNameView = (TextView) itemView.findViewById(R.id.tvUserName);
            commentCountView = (TextView) itemView.findViewById(R.id.tvCommentCount);

            likeCountsView = (TextView) itemView.findViewById(R.id.tvLikeCounts);
            likeIconView = (ImageView) itemView.findViewById(R.id.ivLikeIcon);
            messageLayout = itemView.findViewById(R.id.layoutMessage);
            likeLayout = itemView.findViewById(R.id.layoutLike);
            vipIcons = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.ivUserVipIcon1),
                    (ImageView) itemView.findViewById(R.id.ivUserVipIcon2),
            };
        }

        /**
         * Binds every visible field from the UserProContent in item. position is the index into
         * items, not the adapter position, and it is passed on to click callbacks.
         */
        public void bind(final ResultItem item, final int position) {
            final UserProContent model = (UserProContent) item.getData();

            if(!noImage){

                // The cover falls back in order: cover image, then default picture, then the first
                // entry of the UGC file list when that list has entries.
                String url = model.getCoverImg();

                if (TextUtils.isEmpty(url)) {

                    url = model.getDefaultPic();

                    if(TextUtils.isEmpty(url) && model.getUgcFileList().size() > 0){
                        url = model.getUgcFileList().get(0);
                    }

                }

                ImageLoader2.loadSimple(context, url, coverView);
                ImageLoader2.loadThumbnail(context, model.getAvatar(), userIconView);
            }


            TextViewHelper.setText(userNameView, model.getNickName());

            // An empty description clears the text and removes the view from the layout instead of
            // leaving a blank gap.
            String desc = model.getUgcContent();
            if (StringUtils.isEmpty(desc)) {
                TextViewHelper.setText(descView, "");

                ViewUtils2.goneView(descView);
            } else {
                TextViewHelper.setText(descView, desc);

                ViewUtils2.visibleView(descView);
            }

            // The subject tag is shown, prefixed with "# ", only when the post has a subject
            // title; otherwise the view is removed from the layout.
            String subjectTitle = model.getUserSubjectTitle();
            if (!TextUtils.isEmpty(subjectTitle)) {

                TextViewHelper.setText(subjectTitleView, "# " + subjectTitle);
                ViewUtils2.visibleView(subjectTitleView);
            } else {
                ViewUtils2.goneView(subjectTitleView);
            }
            // Uses the adapter-level bindLike, the same method PgcViewHolder uses.
            bindLike(model, likeCountsView, likeIconView);

            bindCommentCount(model);
            VipIconHelper.bindIcons(model.getUserTypeDetail(), vipIcons, new BooleanFlags());
            bindClickListeners(item,position);

            // Runs after the nickname and VIP binding, so it overwrites the nickname with the
            // creation time formatted by NumberUtils.DateFormatter. It also shows the VIP icon
            // views that VipIconHelper bound just before.
            if(showTime){
                ViewUtils2.showView(vipIcons);
                TextViewHelper.setText(userNameView,NumberUtils.DateFormatter.format(model.getCreateTime()));
            }
        }

        /**
         * One listener instance serves every view it is set on and tells them apart by identity.
         * The like area goes to onCommentClick, the name and avatar go to onContentClick, and the
         * row itself goes to onFeedItemClick with the whole ResultItem. Listeners are replaced on
         * each bind, so the captured content and position match the row a recycled holder now
         * shows.
         */
        void bindClickListeners(final ResultItem item, final int position) {
            final UserProContent content = (UserProContent) item.getData();
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == likeLayout) {
                        getOuter().listener.onCommentClick(v, content,position);
                    } else if (v == coverView) {
                        getOuter().listener.onLikeClick(v, content,position);
                    } else if (v == userNameView) {
                        getOuter().listener.onContentClick(v, content,position);
                    } else if (v == userIconView) {
                        getOuter().listener.onContentClick(v, content,position);
                    } else if (v == UgcViewHolder.this.itemView) {
                        getOuter().listener.onFeedItemClick(v, item,position);
                    }
                }
            };

            likeLayout.setOnClickListener(listener);
            userNameView.setOnClickListener(listener);
            userIconView.setOnClickListener(listener);
            itemView.setOnClickListener(listener);


        }


        /**
         * Gives the anonymous click listener a reference to the enclosing adapter so it can read
         * the adapter's listener field.
         */
        final SearchResultAdapter getOuter() {
            return SearchResultAdapter.this;
        }

        public boolean isHotType(String ctype) {
            return ctype != null && (ctype.equals("5") || ctype.equals("4"));
        }

        /**
         * The comment count arrives as a string; NumberUtils.IntParser parses it and
         * CountFormatter formats it for display.
         */
        private void bindCommentCount(UserProContent model) {
            String value = model.getCommentCount();
            int count = NumberUtils.IntParser.parse(value);

            TextViewHelper.setText(commentCountView, NumberUtils.CountFormatter.format(count));
        }


    }

    /**
     * Parses the like count string with IntParser and formats it with CountFormatter. The icon is
     * the dark like drawable when the content is marked liked, otherwise the empty white one; both
     * branches set it, so recycled views never keep a stale icon.
     */
    private void bindLike(UserProContent model, TextView likeCountsView, ImageView likeIconView) {
        String like = NumberUtils.CountFormatter.format(NumberUtils.IntParser.parse(model.getLaudCount()));
        TextViewHelper.setText(likeCountsView, like);

        if (model.isLike()) {
            likeIconView.setImageResource(R.drawable.icon_like_dark);
        } else {
            likeIconView.setImageResource(R.drawable.icon_like_white_empty);
        }
    }

    /**
     * Grid row for PGC and video content: cover, title, author, reading count, like count, and a
     * play button for video entries.
     */
    public class PgcViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private ImageView userIconView;
        private TextView titleView;

        private TextView userNameView;
        private TextView readerCountView;
        private ImageView playButton;
        private View likeLayout;
        private TextView likeCountView;
        private ImageView likeIconView;

        private ImageView[] vipIcons;


        public PgcViewHolder(View itemView) {
            super(itemView);

            coverView = (ImageView) itemView.findViewById(R.id.ivCover);
            userIconView = (ImageView) itemView.findViewById(R.id.ivUserIcon);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);

            userNameView = (TextView) itemView.findViewById(R.id.tvUserName);
            readerCountView = (TextView) itemView.findViewById(R.id.tvReaderCount);
            playButton = (ImageView) itemView.findViewById(R.id.ivPlayBtn);

            likeLayout = itemView.findViewById(R.id.layoutLike);
            likeCountView = (TextView) itemView.findViewById(R.id.tvLikeCounts);
            likeIconView = (ImageView) itemView.findViewById(R.id.ivLikeIcon);

            vipIcons = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.ivUserVipIcon1),
                    (ImageView) itemView.findViewById(R.id.ivUserVipIcon2),
            };
        }

        /**
         * Follows the same rule as the UGC bind: position is the index into items and is passed to
         * click callbacks.
         */
        public void bind(final ResultItem item, final int position) {
            final UserProContent model = (UserProContent) item.getData();


            if(!noImage){

                // The cover falls back from cover image to default picture, then to the video
                // cover image.
                String coverUrl = model.getCoverImg();

                if(TextUtils.isEmpty(coverUrl)){
                    coverUrl = model.getDefaultPic();

                    if(TextUtils.isEmpty(coverUrl)){
                        coverUrl = model.getVideoCoverImg();
                    }

                }

                ImageLoader2.loadSimple(context, coverUrl, coverView);
                ImageLoader2.loadThumbnail(context, model.getAvatar(), userIconView);
            }


            TextViewHelper.setText(userNameView, model.getNickName());


            TextViewHelper.setText(titleView, model.getPgcTitle());

            // The reading count is parsed from a string and shown in the compact CountFormatter
            // form.
            TextViewHelper.setText(readerCountView, NumberUtils.CountFormatter.format(NumberUtils.IntParser.parse(model.getReadingCount())));

            String userType = model.getUserTypeDetail();

            bindLike(model, likeCountView, likeIconView);

            VipIconHelper.bindIcons(userType, vipIcons, new BooleanFlags());

            bindClickListeners(item, position);

            // The play button is set to shown or gone on every bind because holders are reused
            // across video and non-video entries.
            if(model.isVideoType()){
                ViewUtils2.visibleView(playButton);
            }else{
                ViewUtils2.goneView(playButton);
            }

        }

        /**
         * Sets three separate listeners on each bind: the name goes to onContentClick, the row to
         * onFeedItemClick with the whole item, and the like area to onCommentClick. Each one reads
         * the adapter's listener field at click time and calls it directly.
         */
        void bindClickListeners(final ResultItem contentItem, final int position) {
            final UserProContent content = (UserProContent) contentItem.getData();
            userNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onContentClick(v, content, position);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onFeedItemClick(v, contentItem, position);
                }
            });

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onCommentClick(v, content, position);
                }
            });

        }


    }


    /**
     * Banner row. Its cover loads even when noImage is true, and a tap reports the HomeBannerModel
     * and its index in items through onBannerClick.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;


        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        public void bind(final HomeBannerModel item, final int position) {
            String url = item.getCover();
            ImageLoader2.loadSimple(context, url, imageView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onBannerClick(itemView, item,position);
                    }
                }
            });
        }
    }

    /**
     * Row for one subject found in the results: cover, "#"-prefixed title and its related post
     * count.
     */
    public class SubjectViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView titleView;
        private TextView commentCountView;


        public SubjectViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.ivCover);
            titleView = (TextView) itemView.findViewById(R.id.tvSubjectTitle);
            commentCountView = (TextView) itemView.findViewById(R.id.tvCommentCount);
        }

        /**
         * position is the index into items, already shifted by onBindViewHolder, so it reads items
         * directly.
         */
        public void bind(final int position) {
            final ResultItem item =  items.get(position);
            final SubjectBucket.Subject model = (SubjectBucket.Subject) items.get(position).getData();

            TextViewHelper.setText(titleView, "#" + model.getTitle());

            int commentCount = NumberUtils.IntParser.parse(model.getCorrelationUgcCount());
            // The related UGC count is parsed from a string, formatted, and followed by a fixed
            // text suffix.
            TextViewHelper.setText(commentCountView, NumberUtils.CountFormatter.format(commentCount) + "个发布");


            ImageLoader2.loadSimple(context, model.getImage(), coverView);


            // Reports taps as onFeedItemClick with the ResultItem, whose type tells the caller it
            // is a subject row. While the listener is null, the tap is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onFeedItemClick(itemView,item,position);
                    }
                }
            });


        }
    }





    /**
     * Callbacks for taps inside rows; every position argument is an index into items, not an
     * adapter position.
     */
    public interface OnItemClickListener {

        /**
         * Fired by the trailing end row, not by the subject header.
         */
        void onHeaderClick(View view);

        void onContentClick(View view, UserProContent content, int position);

        void onBannerClick(View view, HomeBannerModel banner, int position);

        /**
         * Fired for a whole-row tap on UGC, PGC and subject rows and carries the full ResultItem.
         */
        void onFeedItemClick(View view, ResultItem item, int position);

        void onLikeClick(View view, UserProContent content, int position);

        void onCommentClick(View view, UserProContent content, int position);
    }

    /**
     * Like setNoImage, this affects only rows bound after the call.
     */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * Copies the given list's contents into the adapter's own list and redraws everything; the
     * caller's list object is not kept.
     */
    public void setItems(List<ResultItem> items) {
        if(this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        }else{
            this.items = new ArrayList<>();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list, so changing it changes the header and the position shift.
     */
    public List<SubjectBucket.Subject> getSubjects() {
        return subjects;
    }

    /**
     * Replaces the header subjects with the given list's contents; null or empty removes the
     * header. No notify call is made here, so the new row count shows once setItems or a notify
     * call follows.
     */
    public void setSubjects(List<SubjectBucket.Subject> subjects) {
        this.subjects.clear();
        if(subjects != null && !subjects.isEmpty()) {
            this.subjects.addAll(subjects);
        }
    }

    /**
     * Takes an index into items and converts it to the adapter position; for example, data index 2
     * becomes position 3 while the header is shown.
     */
    public void refreshItem(int itemPosition) {
        itemPosition = this.subjects.isEmpty() ? itemPosition : itemPosition + 1;
        notifyItemChanged(itemPosition);
    }

    /**
     * Returns the adapter's live list, whose contents setItems replaces in place.
     */
    public List<ResultItem> getItems() {
        return items;
    }

    /**
     * Banner, subject and end rows skip their callbacks while this is null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
