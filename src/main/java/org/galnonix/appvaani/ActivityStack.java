package org.galnonix.appvaani;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.Stack;

/*
 * This class provides a stack(LIFO) to create activity
 * flow. Makes ease of back button a back mechanism to
 * the fields user has already been through. 
 */
public class ActivityStack extends ActivityGroup {

	private Stack<String> stack; // The Stack data type. LIFO

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (stack == null) {
			stack = new Stack<String>();
		}
		push("FirstStackActivity",
				new Intent(ActivityStack.this, Tab4.class));
	}

	/**
	 * A child finishing itself pops the stack instead of closing the whole group.
	 */
	@Override
	public void finishFromChild(Activity child) {
		pop();
	}

	@Override
	public void onBackPressed() {
		pop();
	}

	/**
	 * Starts a new activity and pushes it into the stack. This activity is
	 * visible to the user.
	 * 
	 * @param id
	 *            id for activity
	 * @param activity
	 *            Intent referring to the appropriate activity
	 */
	public void push(String id, Intent activity) {
		Window window = getLocalActivityManager().startActivity(id,
				activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// The id is recorded only if the activity actually produced a window.
		if (window != null) {
			stack.push(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Pops the current activity from the stack
	 */
	public void pop() {
		// With only the root entry left, the group itself finishes.
		if (stack.size() == 1) {
			this.finish();
		}

		LocalActivityManager manager = getLocalActivityManager();
		manager.destroyActivity(stack.pop(), true);
		if (stack.size() > 0) {
			// The previous activity is restarted with the intent it was first started with, and
			// its window is shown again.
			Intent lastIntent = manager.getActivity(stack.peek()).getIntent();
			Window newWindow = manager.startActivity(stack.peek(),
					lastIntent);
			setContentView(newWindow.getDecorView());
		}
	}
}
