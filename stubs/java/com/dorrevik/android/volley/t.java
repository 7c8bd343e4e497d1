// Stands in for the Dangle SDK's renamed VolleyError.
package com.dorrevik.android.volley;

import com.android.volley.VolleyError;

public class t extends VolleyError {
	public t(Throwable cause) { super(cause); }
}
