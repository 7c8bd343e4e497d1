/*
 * A node of a dialog tree built by DialogTree. Its flags mean yes only when equal to 1, and
 * children stays null when the node has none.
 */
package com.quadator.modao;

public class  DialogNode {
	byte flagOpt;
	byte flagCallback;
	int id;
	String title;
	String label;
	String content;
	DialogNode[] children;
	DialogNode nodeParent;

	public boolean isOpt() {
		return flagOpt == 1;
	}
	public boolean hasChild() {
		return children != null && children.length > 0;
	}
	public boolean needCallback() {
		return flagCallback == 1;
	}
	public void setParent(DialogNode n) {
		nodeParent = n;
	}
}
