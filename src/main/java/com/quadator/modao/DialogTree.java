/*
 * Loads a dialog tree from a ReadStream: first a node count, then one record per node. Nodes are
 * then linked by matching each record's parent id to the ids of the other nodes. A record with
 * parent id 0 becomes the root, and if there are several, the last one wins.
 */
package com.quadator.modao;

public class DialogTree {
	DialogNode curNode;
	DialogNode rootNode;
	DialogNode[] nodes;
	
	public DialogTree() {
		
	}
	
	public void init(ReadStream rs) {
		short num = rs.decodeShort();
		// A negative count is treated as an empty tree.
		if (num < 0) num = 0;
		Tools.print("Diatree -- num = " + num);
		nodes = new DialogNode[num];
		int[] pids = new int[num];
		
		for (int i = 0; i < num; i++) {
			// The fields must be read in this order to match the stream layout.
			int pid = rs.decodeInt();
			int id = rs.decodeInt();
			String title = rs.decodeString();
			String label = rs.decodeString();
			String content = rs.decodeString();
			byte flagOpt = rs.decodeByte();
			byte flagCallback = rs.decodeByte();
			
			Tools.print("Diatree -- pid = " + pid + ", id = " + id + ", content = " + content);

			
			nodes[i] = new DialogNode();
			
			pids[i] = pid;
			nodes[i].id = id;
			nodes[i].title = title;
			nodes[i].label = label;
			// Empty content is stored as null.
			if (content.length() != 0) {
				nodes[i].content = content;
			} else nodes[i].content = null;
			nodes[i].flagOpt = flagOpt;
			nodes[i].flagCallback= flagCallback;
			
			if (pid == 0) rootNode = nodes[i];
		}
		// start to build tree
		
		for (int i=0; i < num; i++) {
			DialogNode node_parent = nodes[i];
			int count = 0;
			for (int j=0; j < num; j++) {
				DialogNode node_tmp = nodes[j];
				if (pids[j] == node_parent.id) {
					node_tmp.setParent(node_parent);
					count++;
				}
			}
			if (count != 0) {
				node_parent.children = new DialogNode[count];
				int c = 0;
				for (int j=0; j < num; j++) {
					DialogNode node_tmp = nodes[j];
					if (pids[j] == node_parent.id) {
						node_parent.children[c] = node_tmp;
						c++;
					}
				}
			}
			else node_parent.children = null;
		}
		printTree();
	}

	private void printTree() {
	}
	
	private void listTree(DialogNode node) {
		DialogNode[] children = node.children;
	}
}
