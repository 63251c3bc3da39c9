/*
 * Adds one joined union to the fragment's adapter when run, and does nothing if the adapter has
 * not been built yet.
 */
package com.fm.goodnight.ui.fragment;

import com.fm.goodnight.data.domain.HelpUnion;

class HelpUnionAddTask implements Runnable {

	final HelpUnionFragment	owner;
	final HelpUnion union;

	HelpUnionAddTask(HelpUnionFragment owner, HelpUnion union) {
		this.owner = owner;
		this.union = union;
	}

	@Override
	public void run() {
		if (owner.adapter != null) {
			owner.adapter.addHelp(union);
		}
	}
}
