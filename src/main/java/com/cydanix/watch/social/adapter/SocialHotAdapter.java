/*
 * Feeds a RecyclerView whose position 0 is a header holding a two-column grid of subjects and
 * whose later positions are user posts, with adapter position p showing ugcList entry p - 1.
 * Callers fill the two lists through setSubjects, setUgcList and addUgcList, and removeUgcById
 * deletes one post while keeping the header offset. SubjectViewHolder handles subject clicks
 * itself, opening screens through the context, while UgcViewHolder forwards post clicks to the
 * UgcItemListener set by setItemListener. The scrolling flag lets a caller skip cover image loads
 * while the list is moving.
 */
package com.cydanix.watch.social.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.base.bus.UgcListListener;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.ui.social.subject.SocialAllSubjectActivity;
import com.cydanix.zilib.view.ViewUtils2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class SocialHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements UgcListListener {

    /**
     * View type constants: getItemViewType returns subjectViewType for position 0 and ugcViewType
     * for every other position.
     */
    private final int subjectViewType = 10;
    private final int ugcViewType = 11;

    private Context context;

    /**
     * While true, bindUgc leaves cover images unloaded; setScrolling updates it but does not
     * rebind rows already shown.
     */
    protected boolean scrolling = false;


    private List<SubjectBucket.Subject> subjects = new ArrayList<>();
    private List<UserProContent> ugcList = new ArrayList<>();


    public SocialHotAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and triggers no refresh, so the header shows the new
     * subjects on its next bind or after the caller notifies the adapter.
     */
    public void setSubjects(List<SubjectBucket.Subject> subjects) {
        this.subjects = subjects;
    }

    @Override
    public int getItemCount() {
        // With subjects, the header row always counts: 0 entries give 1 row, 3 entries give 4.
        // Without subjects, the header still sits before any entries: 3 entries give 4 rows.
        if (subjects.size() > 0) {
            return ugcList.isEmpty() ? 1 : ugcList.size() + 1;
        } else {
            return ugcList.isEmpty() ? 0 : ugcList.size() + 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row shifts every post down by one, so adapter position 1 shows ugcList index
        // 0.
        if (holder instanceof UgcViewHolder) {
            UgcViewHolder ugcViewHolder = (UgcViewHolder) holder;
            ugcViewHolder.bindUgc(ugcList.get(position - 1), position - 1);
        } else if (holder instanceof SubjectViewHolder) {
            SubjectViewHolder subjectViewHolder = (SubjectViewHolder) holder;
            // The header always receives the whole subjects list rather than a single item.
            subjectViewHolder.bindSubjects(subjects);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header even when subjects is empty; in that case bindSubjects hides
        // its inner list instead.
        if (position == 0) {
            return subjectViewType;
        } else {
            return ugcViewType;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Only the two view types from getItemViewType reach this switch; any other value would
        // return null.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case subjectViewType:
                View subjectView = layoutInflater.inflate(R.layout.item_social_hot_adapter, parent, false);
                viewHolder = new SubjectViewHolder(subjectView);
                break;
            case ugcViewType:
                View ugcView = layoutInflater.inflate(R.layout.item_layout_social_hot_ugc, parent, false);
                viewHolder = new UgcViewHolder(ugcView);
                break;
        }

        return viewHolder;
    }

    @Override
    public void removeUgcById(String ugcId) {
        if (ugcId == null || ugcList.size() <= 0) {
            return;
        }

        UserProContent targetContent = null;

        // Matches the first post whose id equals ugcId. If none matches, targetContent stays null
        // and the contains check skips the removal.
        for (int index = 0; index < ugcList.size(); index++) {
            if (ugcList.get(index).getUgcId().equals(ugcId)) {
                targetContent = ugcList.get(index);
                break;
            }
        }

        if (ugcList.contains(targetContent)) {
            // Adds one for the header. Example with a non-empty subject list and five posts:
            // removing index 2 frees position 3 and the count drops to 5, so positions 3 and 4 are
            // refreshed.
            int position = ugcList.indexOf(targetContent) + 1;
            ugcList.remove(targetContent);
            notifyItemRemoved(position);
            // Rebinds every entry from the freed position down, so their click listeners capture
            // their new indices.
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    /**
     * Appends after the current posts and redraws every row.
     */
    public void addUgcList(List<UserProContent> ugcList) {
        if (this.ugcList == null) {
            this.ugcList = new ArrayList<>();
        }
        this.ugcList.addAll(ugcList);
        notifyDataSetChanged();
    }

    /**
     * Copies the new posts into the existing list object instead of replacing it, so a list
     * reference taken earlier from getUgcList sees the new contents.
     */
    public void setUgcList(List<UserProContent> list) {
        if (ugcList != null) {
            ugcList.clear();
            ugcList.addAll(list);
        } else {
            ugcList = new ArrayList<>();
            ugcList.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it bypass the adapter's notifications until the
     * caller notifies.
     */
    public List<UserProContent> getUgcList() {
        return ugcList;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Builds its inner grid once in the constructor, so each rebind only swaps the subject items
     * and the grid's visibility.
     */
    class SubjectViewHolder extends RecyclerView.ViewHolder {
        RecyclerView subjectList;
        HotSubjectAdapter subjectAdapter;

        public SubjectViewHolder(View view) {
            super(view);
            this.subjectList = view.findViewById(R.id.rcvCommonList);
            setupList();
        }

        public void bindSubjects(List<SubjectBucket.Subject> subjects) {
            if (subjects.size() == 0) {
                subjectList.setVisibility(View.GONE);
            } else {
                subjectList.setVisibility(View.VISIBLE);
            }

            subjectAdapter.replaceItems(subjects);
        }


        private void setupList() {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);

            subjectList.setLayoutManager(gridLayoutManager);
            subjectAdapter = new HotSubjectAdapter(context);
            subjectList.setAdapter(subjectAdapter);
            subjectList.setNestedScrollingEnabled(false);

            GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(context.getResources().getDimensionPixelOffset(R.dimen.margin_space_tiny), 2);

            subjectList.addItemDecoration(spacingDecoration);

            // A click with viewType 1 opens the all-subjects screen, and any other opens the
            // clicked subject's detail. Both paths cast context to Activity, so the adapter must
            // be built with an Activity context.
            subjectAdapter.setListener(new AdapterItemListener<SubjectBucket.Subject, HotSubjectAdapter.HotSubjectViewHolder>() {
                @Override
                public void onItemClick(int position, SubjectBucket.Subject bean, int viewType, HotSubjectAdapter.HotSubjectViewHolder viewHolder) {
                    super.onItemClick(position, bean, viewType, viewHolder);
                    if (viewType == 1) {
                        IntentBuilder.of((Activity) context, SocialAllSubjectActivity.class).start();
                    } else {
                        ActivityNavigator2.openSubjectDetail((Activity) context, bean.getId());
                    }
                }
            });
        }


    }

    /**
     * Receives post clicks; position is the index in ugcList, not the adapter position, which is
     * one higher.
     */
    public interface UgcItemListener {
        void onCoverClick(View view, UserProContent content, int position);

        void onUserClick(View view, UserProContent content, int position);

        void onLikeClick(View view, UserProContent content, int position);

        void onItemClick(View view, UserProContent content, int position);
    }

    public class UgcViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout likeLayout;
        private ImageView coverView;
        private ImageView playButton;
        private TextView titleView;
        private QMUIRadiusImageView userIconView;
        private TextView userNickView;
        private TextView laudNumView;
        private ImageView laudIconView;
        private TextView pgcLabelView;

        public UgcViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.ivSocialHotItemCover);
            playButton = view.findViewById(R.id.ivPlayBtn);
            titleView = view.findViewById(R.id.tvSocialHotItemTitle);
            userIconView = view.findViewById(R.id.ivSocialHotItemUserIcon);
            userNickView = view.findViewById(R.id.tvSocialHotItemUserNick);
            laudNumView = view.findViewById(R.id.tvSocialHotItemLaudNum);
            laudIconView = view.findViewById(R.id.ivSocialHotItemLaudIcon);
            likeLayout = view.findViewById(R.id.layout_like);
            pgcLabelView = view.findViewById(R.id.tvSocialHotItemPgcLabel);
        }

        /**
         * Fills one post row. A relType of "1", compared ignoring case, uses the first uploaded
         * file as the cover and hides the play button. Any other value shows the video cover with
         * a play button when a video URL is set, or the plain cover otherwise. Listeners are
         * attached on every bind so each one captures the current content and index.
         */
        void bindUgc(UserProContent content, int position) {
            Log.e("onScrollStateChanged--", "isScrolling--" + scrolling);
            if ("1".equalsIgnoreCase(content.getRelType())) {
                playButton.setVisibility(View.INVISIBLE);

                ImageLoader2.loadSimple(context, content.getAvatar(), userIconView);
                // While scrolling, the cover keeps whatever image the recycled view held until a
                // later bind with scrolling off; the avatar above still loads.
                if (!scrolling) {
                    if (content.getUgcFileList().size() > 0) {
                        ImageLoader2.loadSimple(context, content.getUgcFileList().get(0), coverView);
                    } else {
                        // Clears the cover when there are no files, so a recycled row does not
                        // show another post's image.
                        ImageLoader2.clear(coverView);
                    }
                }
                userNickView.setText(content.getNickName());

                // A non-empty subject title is prefixed in brackets: subject Watch and text Hi
                // give 【#Watch】Hi.
                if (content.getUserSubjectTitle() != null && content.getUserSubjectTitle().length() > 0) {
                    titleView.setText(String.format("【#%s】%s", content.getUserSubjectTitle(), content.getUgcContent()));
                } else {
                    titleView.setText(content.getUgcContent());
                }


                laudNumView.setText(content.getLaudCount());
                // A laud status of "1", ignoring case, shows the filled like icon; any other
                // value, including null, shows the empty one.
                if ("1".equalsIgnoreCase(content.getLaudStatus())) {
                    laudIconView.setImageResource(R.drawable.icon_like_dark);
                } else {
                    laudIconView.setImageResource(R.drawable.icon_like_empty);
                }

                // The pgc label is hidden here and shown in the other branch, so each rebind
                // resets it for recycled rows.
                ViewUtils2.goneView(pgcLabelView);
            } else {
                ImageLoader2.loadSimple(context, content.getAvatar(), userIconView);
                if (!scrolling) {
                    if (content.getVideoUrl() != null && content.getVideoUrl().length() > 0) {
                        ImageLoader2.loadSimple(context, content.getVideoCoverImg(), coverView);
                        playButton.setVisibility(View.VISIBLE);
                    } else {
                        ImageLoader2.loadSimple(context, content.getCoverImg(), coverView);
                        playButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // The play button is updated even while scrolling, since it depends only on
                    // the video URL and not on a loaded image.
                    if (content.getVideoUrl() != null && content.getVideoUrl().length() > 0) {
                        playButton.setVisibility(View.VISIBLE);
                    } else {
                        playButton.setVisibility(View.INVISIBLE);
                    }
                }
                userNickView.setText(content.getNickName());

                titleView.setText(String.format("            %s", content.getPgcTitle()));

                laudNumView.setText(content.getLaudCount());
                if ("1".equalsIgnoreCase(content.getLaudStatus())) {
                    laudIconView.setImageResource(R.drawable.icon_like_dark);
                } else {
                    laudIconView.setImageResource(R.drawable.icon_like_empty);
                }

                ViewUtils2.showView(pgcLabelView);
            }

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read at click time, so setItemListener must have been called
                    // before any row is tapped.
                    listener.onLikeClick(v, content, position);
                }
            });

            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCoverClick(v, content, position);
                }
            });

            userNickView.setOnClickListener(new View.OnClickListener() {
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
    }


    /**
     * Set through setItemListener and shared by every post row.
     */
    private UgcItemListener listener;

    public void setItemListener(UgcItemListener listener) {
        this.listener = listener;
    }

    public List<SubjectBucket.Subject> getSubjects() {
        return subjects;
    }
}
