// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's ChoiceGroup as a Spinner.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.List;

public class ChoiceGroup extends Item implements Choice {
	private final List<String> texts = new ArrayList<>();
	private volatile int selected = -1;
	private Spinner spinner;

	/**
	 * choiceType is ignored: every group shows as a one-choice dropdown, whereas MIDP also has
	 * MULTIPLE groups with several choices selected.
	 */
	public ChoiceGroup(String label, int choiceType) {
		super(label);
	}

	/**
	 * The image is dropped here, while MIDP may show it beside the text.
	 */
	public int append(String text, Image img) {
		texts.add(text);
		if (selected < 0) {
			selected = 0;
		}
		return texts.size() - 1;
	}

	public int getSelectedIndex() {
		return selected;
	}

	public void setSelectedIndex(int index, boolean sel) {
		if (sel) {
			selected = index;
			if (spinner != null) {
				Display.ui(() -> spinner.setSelection(index));
			}
		}
	}

	@Override
	View make(Context c) {
		spinner = new Spinner(c, Spinner.MODE_DROPDOWN);
		spinner.setAdapter(new ArrayAdapter<>(c, android.R.layout.simple_spinner_dropdown_item, texts));
		if (selected >= 0) {
			spinner.setSelection(selected);
		}
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
				selected = pos;
			}

			public void onNothingSelected(AdapterView<?> p) {
			}
		});
		return spinner;
	}
}
