/*
 * Shows a list of item subgroups by handing an adapter over them to the action result, titled with
 * the subgroups string. The constraints on task availability and downtime are added before
 * anything runs, and there is no state to save or undo.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.adapter.ItemGroupListAdapterNew;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActionShowSubgroupsMD extends LinkedAction {
	
	private List<ItemGroup> subgroups;

	public ActionShowSubgroupsMD(Activity activity, List<ItemGroup> subgroups) {
		super(activity, true);
		
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		
		this.subgroups = subgroups;
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void doAction() {

		// The cast requires the calling activity to be a TTActionBarActivity; any other activity
		// throws ClassCastException.
		ItemGroupListAdapterNew iglan = new ItemGroupListAdapterNew((TTActionBarActivity)getActivity(), subgroups);

		// The result carries the adapter and title instead of an intent.
		getResult().setBaseAdapter(iglan, getActivity().getString(R.string.subgroups), true);
		
	}
	@Override
	public void undoAction() {
	}
}
