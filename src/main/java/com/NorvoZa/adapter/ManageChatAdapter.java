/*
 * Binds a list of chat entries into swipeable rows, where dragging a row from the right edge pulls
 * out a bottom panel holding a delete label. The adapter holds the caller's list by reference, and
 * setList swaps that reference and redraws every row. A delete tap closes the open row, reports
 * the entry's customer id, chat session id and unread count through the IDeleteChat callback, then
 * removes the entry from the list and notifies the RecyclerView. mItemManger tracks which rows are
 * open, and each row is registered with it on every bind.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.listener.IDeleteChat;
import com.NorvoZa.model.myChatList;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * {@link RecyclerSwipeAdapter} will handle swipe items.
 */
public class ManageChatAdapter extends RecyclerSwipeAdapter<ManageChatAdapter.ViewHolder> {
    /**
     * Records the open or closed state of each swipe row by position; onBindViewHolder registers
     * rows with it, and the delete handler uses it to close them.
     */
    protected SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    private Context context;
    /**
     * The same list object the caller passed in, so removals made by the delete handler also
     * shrink the caller's list.
     */
    private List<myChatList> manageUserList;
    private IDeleteChat mDelete;

    public ManageChatAdapter(Context context, List<myChatList> manageUser, IDeleteChat delete) {
        this.context = context;
        manageUserList = manageUser;
        mDelete = delete;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the item layout's root are not resolved
        // against the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_chat_user, null);
        return new ViewHolder(v);
    }

    /**
     * Later deletes act on the new list, because the click handlers read manageUserList when they
     * run.
     */
    public void setList(List<myChatList> manageUser) {
        this.manageUserList = manageUser;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        myChatList manageUser = manageUserList.get(position);

        // Each of these views carries the position it was bound at as its tag.
        holder.mImgUserPic.setTag(position);
        holder.mTxtChatNow.setTag(position);
        holder.mTxtName.setTag(position);

        // This runs on every bind, recycled holders included; PullOut slides bottom_wrapper in
        // from the right edge as the surface moves.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper));

        // An empty photo string shows the gender icon directly, and any other string is loaded by
        // Picasso with that icon as placeholder and error image; gender 1 means the male icon and
        // every other value the female one.
        if (!manageUser.getProfilePhoto().equalsIgnoreCase("")) {
            if (manageUser.getGender() == 1) {
                Picasso.with(context).load(manageUser.getProfilePhoto()).placeholder(R.mipmap.ic_male).error(R.mipmap.ic_male).resize(100, 100).centerCrop().into(holder.mImgUserPic);
            } else {
                Picasso.with(context).load(manageUser.getProfilePhoto()).placeholder(R.mipmap.ic_female).error(R.mipmap.ic_female).resize(100, 100).centerCrop().into(holder.mImgUserPic);
            }
        } else {
            if (manageUser.getGender() == 1) {
                holder.mImgUserPic.setImageResource(R.mipmap.ic_male);
            } else {
                holder.mImgUserPic.setImageResource(R.mipmap.ic_female);
            }
        }
        holder.mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        holder.mTxtDelete.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        holder.mTxtDate.setText(manageUser.getCreateDate());

        // A positive unread count trims the name, shows the count badge and bolds the name, so an
        // entry with 3 unread shows the badge "3". Zero or less hides the badge and uses the light
        // font for the name. The chat-now label is bold either way.
        if (manageUser.getIsReadCount() > 0) {
            holder.mTxtName.setText(manageUser.getName().trim());
            holder.mTxtUnreadCount.setVisibility(View.VISIBLE);
            holder.mTxtUnreadCount.setText(manageUser.getIsReadCount() + "");

            holder.mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
            holder.mTxtChatNow.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        } else {
            holder.mTxtName.setText(manageUser.getName());
            holder.mTxtUnreadCount.setVisibility(View.GONE);

            holder.mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            holder.mTxtChatNow.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        }

        // The handler captures the position from this bind, not the holder's current adapter
        // position.
        holder.mTxtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemManger.removeShownLayouts(holder.swipeLayout);
                // All three values are read before the remove call below, which drops the entry
                // from the list.
                mDelete.deleteChat(manageUserList.get(position).getCustomerId(), manageUserList.get(position).getChatSessionId(), manageUserList.get(position).getIsReadCount());

                manageUserList.remove(position);
                notifyItemRemoved(position);
                // Rebinds rows from the removed position onward, so their listeners and tags pick
                // up the shifted positions.
                notifyItemRangeChanged(position, manageUserList.size());
                mItemManger.closeAllItems();
            }
        });
        // Lets the item manager restore or reset this row's open state for its position when the
        // holder is recycled.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return manageUserList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same id, which the swipe library uses to find the SwipeLayout inside
        // each item view.
        return R.id.swipe;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private SwipeLayout swipeLayout;
        private CircleImageView mImgUserPic;
        private TextView mTxtName;
        private TextView mTxtChatNow;
        private TextView mTxtUnreadCount;
        private TextView mTxtDate;
        private TextView mTxtDelete;

        public ViewHolder(View view) {
            super(view);

            this.swipeLayout = (SwipeLayout) GenericView.findViewById(view, R.id.swipe);

            this.mImgUserPic = (CircleImageView) GenericView.findViewById(view, R.id.iv_imgUserPic);
            this.mTxtName = (TextView) GenericView.findViewById(view, R.id.tv_txtName);
            this.mTxtChatNow = (TextView) GenericView.findViewById(view, R.id.tv_txtChatNow);
            this.mTxtUnreadCount = (TextView) GenericView.findViewById(view, R.id.tv_txtUnreadCount);
            this.mTxtDate = (TextView) GenericView.findViewById(view, R.id.tv_txtDate);
            this.mTxtDelete = (TextView) GenericView.findViewById(view, R.id.tv_txtDelete);
        }
    }
}
