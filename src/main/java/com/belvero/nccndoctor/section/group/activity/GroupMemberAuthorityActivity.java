/*
 * Shows a group's members in a four-column grid of avatars and nicknames. initView reads the group
 * id from the launching intent and attaches an empty adapter. initData relies on initView having
 * run first, for both groupId and mAdapter. It fetches the group from the IM server on an IO
 * thread and puts the owner at the head of the member list when the list lacks it. It then hands
 * the list to the UI thread, where the title gets the count and the adapter its rows; a fetch
 * error ends in a toast instead.
 */
package com.belvero.nccndoctor.section.group.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

/**
 * 团队群聊成员：群主在前，头像和昵称
 */
public class GroupMemberAuthorityActivity extends DoctorBaseActivity {
    private String groupId;
    private MemberAdapter mAdapter;

    /**
     * The extra key here must match the one initView reads back.
     */
    public static void actionStart(Context context, String groupId) {
        Intent intent = new Intent(context, GroupMemberAuthorityActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_member_authority;
    }

    @Override
    protected void initView() {
        setTitle("群成员");
        groupId = getIntent().getStringExtra("groupId");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Four columns, so each row of the grid holds up to four members.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new MemberAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // 从IM服务器取群成员，不在主线程
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                // The second argument asks the server for the member list along with the group's
                // details.
                EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId, true);
                List<String> members = group.getMembers();
                // The owner is prepended only when the list lacks it, and an owner already listed
                // keeps its place. With members [b, c] and owner a, the grid shows a, b, c and the
                // title reads 群成员(3).
                if (group.getOwner() != null && !members.contains(group.getOwner())) {
                    members.add(0, group.getOwner());
                }
                // Views and the adapter may only be touched on the main thread, hence the hop back
                // before updating the title and rows.
                runOnUiThread(() -> {
                    setTitle("群成员(" + members.size() + ")");
                    mAdapter.refreshData(members);
                });
            } catch (HyphenateException e) {
                // Only HyphenateException is caught; the toast shows the SDK's description, also
                // on the main thread.
                runOnUiThread(() -> showToast(e.getDescription()));
            }
        });
    }

    /**
     * Rows are plain usernames; mList, mInflater and mContext come from RefreshAdapter.
     */
    static class MemberAdapter extends RefreshAdapter<String> {

        MemberAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row, which reuses the invited-doctor layout for its name and avatar views.
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_be_invited_doctor, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            // The username is passed to EaseUserUtils, which fills the row's name and avatar
            // views.
            String username = mList.get(position);
            EaseUserUtils.setUserNick(username, (TextView) vh.itemView.findViewById(R.id.name));
            EaseUserUtils.setUserAvatar(mContext, username, (ImageView) vh.itemView.findViewById(R.id.avatar_doctor));
        }
    }
}
