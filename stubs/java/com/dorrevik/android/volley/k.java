// Stands in for the Dangle SDK's renamed Volley ParseError.
package com.dorrevik.android.volley;

public class k extends t {
	public k(Throwable cause) { super(cause); }
}
