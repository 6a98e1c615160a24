/*
 * Binds MainActivity's message list to the history rows, reading activity.messages on every call
 * instead of keeping its own copy. When SwipeDeleteCallback reports a swipe, it removes the row
 * from both the database and the list.
 */
package com.brabenex.ussdnot.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabenex.ussdnot.R;
import com.brabenex.ussdnot.helpers.MessageDatabase;

import java.util.HashMap;

public class MessageAdapter extends RecyclerView.Adapter  {

	MainActivity activity;

	public MessageAdapter(MainActivity activity) {
		this.activity = activity;
	}


	@Override
	public int getItemCount() {
		return activity.messages.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		bindMessage((MessageViewHolder) holder, position);
	}


	public void bindMessage(MessageViewHolder holder, int position) {
		// Each item is a HashMap from MessageDatabase.getMessages whose message and time values
		// are Strings, which the CharSequence casts rely on.
		holder.tvMessage.setText((CharSequence) ((HashMap) activity.messages.get(position)).get(MessageDatabase.columnMessage));
		holder.tvTime.setText((CharSequence) ((HashMap) activity.messages.get(position)).get(MessageDatabase.columnTime));
	}


	public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_histroy, parent, false);
		return new MessageViewHolder(this, itemView);
	}


	public void deleteMessage(int position) {
		// The database row is deleted first, using the map's id, while the entry is still at this
		// position; only then is the entry removed from the list and the removal animated.
		activity.messageDatabase.deleteMessage((HashMap) activity.messages.get(position));
		activity.messages.remove(position);
		notifyItemRemoved(position);
		if (activity.messages.size() == 0) {
			activity.cvHistory.setVisibility(View.GONE);
		}
	}

}
