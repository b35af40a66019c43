/*
 * Shows a titled dialog with a single-choice list built from items, plus a second copy of the list
 * that is visible only for a range. Pressing OK closes the dialog and passes the checked entries
 * to OnChoose. For a range the two checked positions are ordered by index, so the earlier entry
 * comes first.
 */
package com.app.userinfowidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obradex.yuans.main.R;

/** The choice dialog of dialog_wheel: one list, or two for a range, confirmed by its OK button. */
public class WheelDialog {

	public interface OnChoose {
		/** second is null for one list; for a range first is the lower choice. */
		void choose(String first, String second);
	}

	public static Dialog show(Context context, String title, final String[] items, final boolean range,
			final OnChoose onChoose) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_wheel);
		((TextView) dialog.findViewById(R.id.wheelview_title)).setText(title);
		final ListView first = list(dialog, R.id.wheelview_first, items);
		// The second list is always built, but it is hidden and unused unless range is set.
		final ListView second = list(dialog, R.id.wheelview_second, items);
		second.setVisibility(range ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.dialog_wheelview_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Positions are never unchecked, because list() checks row 0 and single-choice
				// mode only moves the check.
				int firstPos = first.getCheckedItemPosition();
				int secondPos = second.getCheckedItemPosition();
				// Ordering is by array position, not by the text: checks at 5 and 2 give items[2]
				// and then items[5], whichever list held which.
				onChoose.choose(items[range ? Math.min(firstPos, secondPos) : firstPos], range ? items[Math.max(firstPos, secondPos)] : null);
			}
		});
		dialog.show();
		return dialog;
	}

	private static ListView list(Dialog dialog, int id, String[] items) {
		ListView list = (ListView) dialog.findViewById(id);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(dialog.getContext(), R.layout.user_center_wheelitem,
				R.id.wheelview_itemname, items));
		// Preselects the first entry, so OK without touching a list returns items[0].
		list.setItemChecked(0, true);
		return list;
	}
}
