package com.brabenex.ussdnot.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.a.m;
import android.support.v7.widget.ff;

public class SwipeDeleteCallback extends m {


	MainActivity activity;
	private MessageAdapter adapter;

	public SwipeDeleteCallback(MainActivity activity, MessageAdapter adapter) {
		// drag directions up|down, swipe directions left|right
		super(3, 12);
		this.activity = activity;
		this.adapter = adapter;
	}

	/**
	 * Direction is ignored: either way removes the row from the database and from the list.
	 */
	@Override
	public void a(ff viewHolder, int direction) {
		adapter.deleteMessage(viewHolder.e());
	}

	@Override
	public boolean b(RecyclerView recyclerView, ff viewHolder, ff target) {
		return false;
	}

}
