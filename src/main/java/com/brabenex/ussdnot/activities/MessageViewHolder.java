/*
 * Holds one history row's message and time views, looked up once when the row is inflated so that
 * MessageAdapter.bindMessage can reuse them on every rebind.
 */
package com.brabenex.ussdnot.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brabenex.ussdnot.R;

public class MessageViewHolder extends RecyclerView.ViewHolder {

	MessageAdapter adapter;

	TextView tvMessage;
	TextView tvTime;

	public MessageViewHolder(MessageAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		tvMessage = itemView.findViewById(R.id.tvMessage);
		tvTime = itemView.findViewById(R.id.tvTime);
	}
}
