// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's TextField over an EditText; any constraints value
// is accepted, 64 masks the text as a password.
package javax.microedition.lcdui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class TextField extends Item {
	private final int max, constraints;
	private volatile String text;
	private EditText edit;

	public TextField(String label, String text, int maxSize, int constraints) {
		super(label);
		this.max = maxSize;
		this.constraints = constraints;
		setString(text);
	}

	@Override
	View make(Context c) {
		edit = new EditText(c);
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		if ((constraints & 64) != 0) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		edit.setText(text);
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int n) {
			}

			public void onTextChanged(CharSequence s, int a, int b, int n) {
			}

			public void afterTextChanged(Editable s) {
				text = s.toString();
			}
		});
		return edit;
	}

	public String getString() {
		return text;
	}

	public void setString(String s) {
		// Text longer than maxSize is cut to its first maxSize chars, where MIDP throws
		// IllegalArgumentException.
		String t = s == null ? "" : s.length() > max ? s.substring(0, max) : s;
		text = t;
		if (edit != null) {
			Display.ui(() -> edit.setText(t));
		}
	}

	public int getCaretPosition() {
		int p = edit != null ? edit.getSelectionStart() : -1;
		return p < 0 ? text.length() : p;
	}

	public void insert(String s, int pos) {
		// pos is not clamped as MIDP does, so a negative or too large pos throws
		// StringIndexOutOfBoundsException.
		setString(text.substring(0, pos) + s + text.substring(pos));
	}
}
