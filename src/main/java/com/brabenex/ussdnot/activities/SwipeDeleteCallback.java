/*
 * Lets a history row be swiped left or right to delete it through MessageAdapter.deleteMessage,
 * using the row's current adapter position.
 */
package com.brabenex.ussdnot.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.RecyclerView.ViewHolder;

public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {


	MainActivity activity;
	private MessageAdapter adapter;

	public SwipeDeleteCallback(MainActivity activity, MessageAdapter adapter) {
		// Up and down are passed as drag directions, but onMove always returns false, so rows are
		// never reordered.
		super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onSwiped(ViewHolder viewHolder, int direction) {
		adapter.deleteMessage(viewHolder.getAdapterPosition());
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
		return false;
	}

}
