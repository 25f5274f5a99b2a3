/*
 * Feeds a RecyclerView with a social feed: an optional horizontal subject strip as the first row,
 * followed by content cards shown as either UGC or PGC items. Callers fill the two backing lists
 * through setSubjects, setContents and addContents. When subjects exist, every row after the
 * header maps to contents at its adapter position minus one, and toContentPosition,
 * onBindViewHolder, refreshItem and removeUgcById all apply that same shift. Each holder binds
 * text, images and click handlers from one UserProContent and passes clicks with the content index
 * to the ContentClickListener, while the header opens subject screens itself.
 */
package com.cydanix.watch.ui.social.main;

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
import com.cydanix.watch.base.bus.UgcListListener;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.uservip.BooleanFlags;
import com.cydanix.watch.uservip.VipIconHelper;
import com.cydanix.watch.ui.social.subject.SocialAllSubjectActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides adapting the feed, it receives removeUgcById as a UgcListListener so a deleted item can
 * be dropped from the list with a row animation.
 */
@SuppressWarnings("unchecked")
public class SocialMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements UgcListListener {

    /**
     * View type of the subject header row; the three type values only need to differ from one
     * another.
     */
    private final int headType = 10;
    //普通UGC
    private final int ugcType = 11;
    //PGC
    private final int pgcType = 12;
    /**
     * Whether this list is empty decides whether adapter position 0 is the header, so every
     * position conversion reads it.
     */
    private List<SubjectBucket.Subject> subjects;
    /**
     * Held as the adapter's own list: setContents and addContents copy the caller's items into it
     * rather than keeping the caller's list.
     */
    private List<UserProContent> contents;
    /**
     * Used for inflation, image loading and resources, and cast to Activity when a subject is
     * clicked.
     */
    private Context context;
    /**
     * Read at bind time, so changing it affects only rows bound afterwards; the setter does not
     * notify.
     */
    private boolean showTime = false;

    /**
     * Like showTime, checked only while binding, so set it before data arrives or notify after
     * changing it.
     */
    private boolean coverHidden;

    public SocialMainAdapter(Context context) {
        subjects = new ArrayList<>();
        contents = new ArrayList<>();
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // Example: with 2 subjects and 3 contents the count is 4 (header plus 3 cards); with no
        // subjects it is 3; with subjects but no contents the header is still shown alone.
        if (subjects.size() > 0) {
            if (!contents.isEmpty()) {
                return contents.size() + 1;
            } else {
                return 1;
            }
        } else {
            if (contents.isEmpty()) {
                return 0;
            } else {
                return contents.size();
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A relType equal to "2" selects the PGC layout; any other value falls back to the UGC
        // card.
        if (!subjects.isEmpty() && position == 0) {
            return headType;
        } else {
            int contentPosition = toContentPosition(position);
            if (contents.get(contentPosition).getRelType().equals("2")) {
                return pgcType;
            } else {
                return ugcType;
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both card holders receive the content index rather than the adapter position, so the
        // position their click listeners report matches an index into contents.
        if (holder instanceof UgcViewHolder) {
            if (!subjects.isEmpty()) {
                position = position - 1;
            }
            ((UgcViewHolder) holder).bind(contents.get(position), position);
        } else if (holder instanceof SubjectHeadViewHolder) {
            //head
            ((SubjectHeadViewHolder) holder).bindSubjects(subjects);
        } else if (holder instanceof PgcViewHolder) {
            if (!subjects.isEmpty()) {
                position = position - 1;
            }
            ((PgcViewHolder) holder).bind(contents.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Each view type maps to its own layout and holder class.
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case headType: {
                view = inflater.inflate(R.layout.item_main_ugc_head, parent, false);
                viewHolder = new SubjectHeadViewHolder(view);
                break;
            }
            case ugcType: {
                view = inflater.inflate(R.layout.item_ugc_main_nov, parent, false);
                viewHolder = new UgcViewHolder(view);
                break;
            }
            case pgcType: {
                view = inflater.inflate(R.layout.item_pgc_main_nov, parent, false);
                viewHolder = new PgcViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof SubjectHeadViewHolder) {
            //对于瀑布流，本条目占满一行
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Under a LinearLayoutManager the params are not the staggered type, so this returns
            // without changing anything.
            if (layoutParams == null || !(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                return;
            }
            // 只要把LayoutParams转一下类型就可以了
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
    }

    @Override
    public void removeUgcById(String ugcId) {
        if (ugcId != null && contents.size() > 0) {
            UserProContent del = null;
            // Only the first item whose id matches is removed, even if the id appears more than
            // once.
            for (int i = 0; i < contents.size(); i++) {
                if (contents.get(i).getUgcId().equals(ugcId)) {
                    del = contents.get(i);
                    break;
                }
            }
            if (contents.contains(del)) {
                // the subject header only takes a row when there are subjects
                int position = subjects.isEmpty() ? contents.indexOf(del) : contents.indexOf(del) + 1;
                contents.remove(del);
                notifyItemRemoved(position);
                // Rebinding every later row refreshes the positions captured in their click
                // listeners, which shift down by one; in the example above the count becomes 5, so
                // positions 3 and 4 are rebound.
                notifyItemRangeChanged(position, getItemCount() - position);
            }
        }
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * Card for a user post: cover, text, author, like and comment counts, plus up to two VIP
     * icons.
     */
    public class UgcViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView descView;
        private ImageView userIconView;
        private TextView userNameView;
        private TextView commentCountView;
        private TextView likeCountView;
        private ImageView likeIconView;
        private View messageLayout;
        private View likeLayout;
        private ImageView[] vipIconViews;


        public UgcViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.ivCover);
            titleView = (TextView) itemView.findViewById(R.id.tvSubjectTitle);
            descView = (TextView) itemView.findViewById(R.id.tvDesc);
            userIconView = (ImageView) itemView.findViewById(R.id.ivUserIcon);
            userNameView = (TextView) itemView.findViewById(R.id.tvUserName);
            commentCountView = (TextView) itemView.findViewById(R.id.tvCommentCount);
            likeCountView = (TextView) itemView.findViewById(R.id.tvLikeCounts);
            likeIconView = (ImageView) itemView.findViewById(R.id.ivLikeIcon);
            messageLayout = itemView.findViewById(R.id.layoutMessage);
            likeLayout = itemView.findViewById(R.id.layoutLike);
            vipIconViews = new ImageView[]{(ImageView) itemView.findViewById(R.id.ivUserVipIcon1),
                    (ImageView) itemView.findViewById(R.id.ivUserVipIcon2)};
        }

        private void bindLike(UserProContent content) {
            // The like count comes as a string, is parsed to an int and then shown in the shared
            // count format.
            TextViewHelper.setText(likeCountView, NumberUtils.CountFormatter.formatCount(NumberUtils.IntParser.parseInt(content.getLaudCount())));
            if (content.isLike()) {
                likeIconView.setImageResource(R.drawable.icon_like_dark);
            } else {
                likeIconView.setImageResource(R.drawable.icon_like_white_empty);
            }
        }

        public void bind(UserProContent content, int position) {
            // The placeholder is set first so a recycled view does not keep the previous item's
            // cover while the new one loads, or at all when covers are hidden.
            ImageLoader2.loadResource(context, R.drawable.image_default, coverView);
            if (!coverHidden) {
                // Cover choice falls back in order: cover image, then default picture, then the
                // first uploaded file if the file list has any.
                String cover = content.getCoverImg();
                if (TextUtils.isEmpty(cover)) {
                    cover = content.getDefaultPic();
                    if (TextUtils.isEmpty(cover) && content.getUgcFileList().size() > 0) {
                        cover = content.getUgcFileList().get(0);
                    }
                }
                ImageLoader2.loadSimple(context, cover, coverView);
                // The avatar load sits inside the same branch, so hiding covers also skips
                // avatars.
                ImageLoader2.loadThumbnail(context, content.getAvatar(), userIconView);
            }

            TextViewHelper.setText(userNameView, content.getNickName());
            // An empty body text hides the description entirely instead of leaving an empty line.
            if (StringUtils.isEmpty(content.getUgcContent())) {
                TextViewHelper.setText(descView, "");
                ViewUtils2.hide(descView);
            } else {
                TextViewHelper.setText(descView, content.getUgcContent());
                ViewUtils2.show(descView);
            }
            String content1 = content.getUserSubjectTitle();
            if (!TextUtils.isEmpty(content1)) {
                // The subject title is shown with a leading "# "; without one the title view is
                // hidden.
                TextViewHelper.setText(titleView, "# " + content1);
                ViewUtils2.show(titleView);
            } else {
                ViewUtils2.hide(titleView);
            }
            bindLike(content);
            bindCommentCount(content);

            //设置等级图标
            VipIconHelper.bindIcons(content.getUserTypeDetail(), vipIconViews,
                    new BooleanFlags());

            bindClicks(content, position);
            // This runs after the name and VIP icons are bound on purpose: in time mode it hides
            // the icons and overwrites the name with the formatted creation time.
            if (showTime) {
                ViewUtils2.hideAll(vipIconViews);
                TextViewHelper.setText(userNameView, NumberUtils.DateFormatter.formatTime(content.getCreateTime()));
            }
        }

        void bindClicks(UserProContent content, int position) {
            // Each bind installs fresh listeners that replace those of the previous item,
            // capturing this item's content and content index.
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLikeClick(v, content, position);
                }
            });
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCoverClick(v, content, position);
                }
            });
            // Tapping either the name or the avatar reports onUserClick.
            userNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserClick(v, content, position);
                }
            });
            userIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserClick(v, content, position);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, content, position);
                }
            });
        }

        public boolean isHighLevel(String level) {
            // True only for the strings "5" and "4".
            return level != null && (level.equals("5") || level.equals("4"));
        }

        private void bindCommentCount(UserProContent content) {
            // Same parse-and-format path as the like count.
            TextViewHelper.setText(commentCountView, NumberUtils.CountFormatter.formatCount(NumberUtils.IntParser.parseInt(content.getCommentCount())));
        }

    }

    /**
     * Card for editorial content: cover, title, author name and a reader count, with fewer click
     * targets than the UGC card.
     */
    public class PgcViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView userNameView;
        private TextView readerCountView;

        public PgcViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.ivCover);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            userNameView = (TextView) itemView.findViewById(R.id.tvUserName);
            readerCountView = (TextView) itemView.findViewById(R.id.tvReaderCount);
        }

        public void bind(UserProContent content, int position) {
            if (!coverHidden) {
                // Falls back from cover image to default picture to video cover; unlike the UGC
                // card, no placeholder is loaded first.
                String cover = content.getCoverImg();
                if (TextUtils.isEmpty(cover)) {
                    cover = content.getDefaultPic();
                    if (TextUtils.isEmpty(cover)) {
                        cover = content.getVideoCoverImg();
                    }
                }
                ImageLoader2.loadSimple(context, cover, coverView);
            }
            TextViewHelper.setText(userNameView, content.getNickName());
            TextViewHelper.setText(titleView, content.getPgcTitle());
            // The reader count is formatted like the other counts and followed by a fixed Chinese
            // suffix.
            TextViewHelper.setText(readerCountView, NumberUtils.CountFormatter.formatCount(NumberUtils.IntParser.parseInt(content.getReadingCount())) + "人浏览");
            bindClicks(content, position);
        }

        void bindClicks(UserProContent content, int position) {
            // Only the author name and the whole card are clickable here; there is no like or
            // cover target.
            userNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserClick(v, content, position);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, content, position);
                }
            });
        }
    }

    /**
     * Header row holding a horizontal list of subjects, built once per holder and refilled on each
     * bind.
     */
    class SubjectHeadViewHolder extends RecyclerView.ViewHolder {
        RecyclerView subjectList;
        SubjectAdapter adapter;

        public SubjectHeadViewHolder(View itemView) {
            super(itemView);
            subjectList = (RecyclerView) itemView.findViewById(R.id.rcvCommonList);
            setUpList();
        }

        public void bindSubjects(List<SubjectBucket.Subject> subjects) {
            // The list is hidden when given no subjects, though the header row itself only exists
            // while subjects is non-empty.
            if (subjects.size() == 0) {
                subjectList.setVisibility(View.GONE);
            } else {
                subjectList.setVisibility(View.VISIBLE);
            }
            // The whole subject list is replaced on every bind, so the header always mirrors the
            // adapter's current subjects.
            adapter.replaceItems(subjects);
        }

        private void setUpList() {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            subjectList.setLayoutManager(layoutManager);
            adapter = new SubjectAdapter(context);
            subjectList.setAdapter(adapter);
            // Turning off nested scrolling keeps the horizontal strip from feeding scroll events
            // to the outer feed.
            subjectList.setNestedScrollingEnabled(false);

            // Spacing is read from resources and added at the start of each subject item by the
            // decoration.
            int spacing = context.getResources().getDimensionPixelOffset(R.dimen.margin_space_tiny);

            StartSpacingDecoration spacingDecoration = new StartSpacingDecoration(spacing);

            subjectList.addItemDecoration(spacingDecoration);

            adapter.setListener(new AdapterItemListener<SubjectBucket.Subject, SubjectAdapter.SubjectViewHolder>() {
                @Override
                public void onItemClick(int position, SubjectBucket.Subject item, int action, SubjectAdapter.SubjectViewHolder holder) {
                    super.onItemClick(position, item, action, holder);
                    // An action of 1 opens the all-subjects screen, and any other action
                    // opens that subject's detail. Both branches cast context to Activity, so the
                    // adapter must be built with an Activity.
                    if (action == 1) {
                        IntentBuilder.of((Activity) context, SocialAllSubjectActivity.class)
                                .start();
                    } else {
                        ActivityNavigator2.openSubjectDetail((Activity) context, item.getId());
                    }

                }
            });

        }

    }


    public void setCoverHidden(boolean hidden) {
        // Not followed by a notify, so rows already on screen keep their covers until they are
        // bound again.
        coverHidden = hidden;
    }

    public void setSubjects(List<SubjectBucket.Subject> list) {
        // Clearing first means a null or empty list removes the header. No notify is sent here, so
        // call this before setContents or addContents, whose full refresh picks up the new header
        // state.
        subjects.clear();
        if (list != null && !list.isEmpty()) {
            this.subjects.addAll(list);
        }
    }

    public void addContents(List<UserProContent> contents) {
        if (this.contents == null) {
            this.contents = new ArrayList<>();
        }
        // Appends after the existing items and refreshes all rows, including the header and its
        // subjects.
        this.contents.addAll(contents);
        notifyDataSetChanged();
    }

    public void setContents(List<UserProContent> list) {
        if (this.contents != null) {
            // Replaces everything but keeps the same list object, so references obtained earlier
            // through getContents stay valid.
            this.contents.clear();
            this.contents.addAll(list);
        } else {
            this.contents = new ArrayList<>();
            this.contents.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<UserProContent> getContents() {
        // Returns the adapter's own list, so changes made through it need a matching notify call.
        return contents;
    }

    public void refreshItem(int pos) {
        // Converts a content index to an adapter position; with subjects present, content 0 is
        // adapter row 1.
        pos = subjects.isEmpty() ? pos : pos + 1;
        notifyItemChanged(pos);
    }

    private int toContentPosition(int position) {
        if (!subjects.isEmpty()) {
            // Example: with subjects, adapter position 3 becomes content index 2; without subjects
            // the value is returned unchanged.
            position = position - 1;
        }
        return position;
    }

    public void setListener(ContentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Used by every card click handler; set it before rows can be tapped.
     */
    private ContentClickListener listener;

    /**
     * realPosition in each callback is the index into contents, not the adapter position, which is
     * shifted by one when the header is present.
     */
    public interface ContentClickListener {
        void onCoverClick(View view, UserProContent content, int realPosition);

        void onUserClick(View view, UserProContent content, int realPosition);

        void onLikeClick(View view, UserProContent content, int realPosition);

        void onItemClick(View view, UserProContent content, int realPosition);
    }


    public List<SubjectBucket.Subject> getSubjects() {
        // Returns the live list that the header binds from and that decides the position shift.
        return subjects;
    }


}
