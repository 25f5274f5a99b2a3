/*
 * Adapts the list of laud users to three row kinds, chosen by the verticalLayout flag. In vertical
 * mode every row is a contribution row showing nickname, time, contributed discount and value. In
 * horizontal mode rows are avatar chips, and the item whose id is DEFAULT_ID becomes an invite
 * chip that reports clicks to the adapter's listener. Each holder subclass overrides bindAvatar
 * and calls super first, so the avatar loads before the row's own fields. LaudActivity sets the
 * flag together with the RecyclerView orientation.
 */
package com.cydanix.watch.ui.transaction.license.active;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.sang.LicenseLaudUser;
import com.cydanix.watch.adapter2.HorizontalSpacingDecorator;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

public class LaudUserAdapter extends SimpleRecyclerAdapter<LicenseLaudUser, LaudUserAdapter.BaseViewHolder> {
    /**
     * Compile-time constants, which lets onCreateViewHolder switch on them.
     */
    private final int viewTypeContribute = 1;
    private final int viewTypeUser = 2;
    private final int viewTypeInvite = 3;

    /**
     * True matches the vertical LinearLayoutManager that LaudActivity installs; setVerticalLayout
     * only stores the flag, while toggleVerticalLayout also calls notifyDataSetChanged.
     */
    private boolean verticalLayout = true;

    public LaudUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        if ( verticalLayout ) {
            return viewTypeContribute;
        } else {
            LicenseLaudUser item = items.get(position);
            // The check ignores case, and calling equalsIgnoreCase on the constant means a null id
            // gives viewTypeUser.
            if ( !"DEFAULT_ID".equalsIgnoreCase( item.getId() ) ) {
                return viewTypeUser;
            } else {
                return viewTypeInvite;
            }
        }
    }

    public void setVerticalLayout(boolean verticalLayout) {
        this.verticalLayout = verticalLayout;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeContribute: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_layout_laud_user_vertical, parent, false);
                return new ContributeViewHolder(view);
            }
            case viewTypeInvite: {
                // Invite and user rows share one layout and differ only in how they bind.
                View view = LayoutInflater.from(context).inflate(R.layout.item_layout_user_info, parent, false);
                return new InviteViewHolder(view);
            }
            case viewTypeUser: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_layout_user_info, parent, false);
                return new UserViewHolder(view);
            }
            // Any other view type falls back to a contribution row.
            default: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_layout_laud_user_vertical, parent, false);
                return new ContributeViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The call dispatches on the holder's class, so the holder created for the view type
        // decides what gets bound.
        holder.bindAvatar(position);
    }

    /**
     * Hook required by SimpleRecyclerAdapter; a plain BaseViewHolder binds only the avatar.
     */
    @Override
    public BaseViewHolder createViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }

    public void toggleVerticalLayout() {
        verticalLayout = !verticalLayout;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_laud_user_vertical;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        protected ImageView avatarView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Every row layout used here needs an ivUserIcon view, since each bind loads the
            // avatar into it.
            avatarView = (ImageView) itemView.findViewById(R.id.ivUserIcon);
        }

        void bindAvatar(int position) {
            LicenseLaudUser item = items.get(position);
            ImageLoader2.loadThumbnail(context, item.getAvatar(), avatarView);
        }
    }

    public class UserViewHolder extends BaseViewHolder {
        protected TextView nickView;
        protected ImageView iconView;
        private int marginPx;
        public UserViewHolder(View itemView) {
            super(itemView);
            // The same margin goes to both sides; applyHorizontalSpacing also receives the item
            // count and the row position.
            marginPx = context.getResources().getDimensionPixelOffset(R.dimen.margin_space_horizontal_S);
            nickView = (TextView) itemView.findViewById(R.id.tvUserNickName);
            iconView = (ImageView) itemView.findViewById(R.id.ivLaudIcon);
        }

        @Override
        void bindAvatar(int position) {
            super.bindAvatar(position);
            HorizontalSpacingDecorator.applyHorizontalSpacing(itemView, getItemCount(), position, marginPx, marginPx);

            LicenseLaudUser item = items.get(position);
            TextViewHelper.setText(nickView, item.getNickName());
            // InviteViewHolder calls this method first and hides the icon afterwards, so the order
            // of these overrides matters.
            ViewUtils2.showViews(iconView);
        }
    }

    public class InviteViewHolder extends UserViewHolder {
        public InviteViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindAvatar(int position) {
            // The user binding runs first, then the nickname and avatar are overwritten and the
            // laud icon is hidden.
            super.bindAvatar(position);
            TextViewHelper.setText(nickView, "邀好友点赞");
            avatarView.setImageResource(R.drawable.icon_gray_add);

            // The listener is set on every bind and captures this bind's position; the click is
            // passed on only when an item listener is set, with 0 and this holder as extra
            // arguments.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( getListener() != null ) {
                        getListener().onItemClick(position, items.get(position), 0, InviteViewHolder.this);
                    }
                }
            });
            ViewUtils2.goneViews(iconView);
        }
    }

    public class ContributeViewHolder extends BaseViewHolder {
        private TextView nickView, timeView, cutTipView, cutPriceView;
        View bottomLine;

        public ContributeViewHolder(View itemView) {
            super(itemView);
            bottomLine = itemView.findViewById(R.id.lineBottom);
            nickView = (TextView) itemView.findViewById(R.id.tvUserNickName);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            cutTipView = (TextView) itemView.findViewById(R.id.tvLaudCutTip);
            cutPriceView = (TextView) itemView.findViewById(R.id.tvLaudCutPrice);
        }

        @Override
        void bindAvatar(int position) {
            super.bindAvatar(position);

            // user nick
            LicenseLaudUser item = items.get(position);
            TextViewHelper.setText(nickView, item.getNickName());
            TextViewHelper.setText(timeView, item.getCreateTime());

            // contribute laud discount tip
            float contributeRate = NumberUtils.IntParser.parseFloat(item.getContributeRate());
            // The contributed rate is scaled by 10, so "0.1" prints as 1.00.
            TextViewHelper.setText(cutTipView, String.format("贡献优惠%.2f折", contributeRate * 10));
            // Cut value
            TextViewHelper.setText(cutPriceView, String.format("≈%s元", NumberUtils.IntParser.formatNumber(item.getContributeValue(), 0, true)));

            // Hides the divider on the last row only; with 5 items that is the row at position 4.
            if ( position == getItemCount() - 1 ) {
                ViewUtils2.hideView(bottomLine);
            } else {
                ViewUtils2.showView(bottomLine);
            }
        }
    }

}
