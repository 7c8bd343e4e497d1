/*
 * Loads a graph of scene nodes and scene-change points from path.dat, finds a route with the
 * fewest hops between two scenes, and hands that route out one scene id at a time. init must run
 * first: it fills m_world with the nodes and vtrans with the transition records that findTrans
 * scans. searchPath leaves parent links on the nodes, constructPath turns them into the m_path
 * queue, and getNext drains that queue.
 */
package com.quadator.modao;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

class GPath
{    
	private Vector m_world;
	private Vector m_path;
	private byte transCount;
	private Trans[] vtrans;
	
	
	public void destroy()
	{
		int i,size;
		
		size = m_world.size();
		
		for(i = 0;i < size;i++)
		{
			Node n = (Node)m_world.elementAt(i);
			n.destroy();
		}
		
		m_world.removeAllElements();
		
		size = m_path.size();
		
		for(i = 0;i < size;i++)
		{
			Node n = (Node)m_path.elementAt(i);
			n.destroy();
		}
		
		m_path.removeAllElements();
		
		for(i = 0;i < vtrans.length;i++)
		{
			vtrans[i] = null;
		}
		
		vtrans = null;
	}
	
	public GPath()
	{
		m_world = new Vector();
		m_path = new Vector();					
	}
	
	public void init()
	{
		byte[] tdata = new byte[2048];	
		int pos = 0;
		InputStream input = null;
		try
		{
			input = Tools.loadCommon("/res/dat/path.dat");
		}
		catch(Exception ex)
		{
			Tools.print("open path.dat error!");	
			return;
		}	
		
		try{
			// Reads the two-byte record count, then reads up to 2048 bytes of records into the
			// same buffer from offset 0, so pos indexes that body. Each scene record is a short
			// id, a byte neighbour count and that many short ids; for example, a scene with 2
			// neighbours takes 3 + 4 = 7 bytes.
			input.read(tdata, 0, 2);
			int nscene = Tools.readShort(tdata, 0);	
			input.read(tdata, 0, tdata.length);
			Tools.print("GPath init  nscene "+ nscene);
			for(int i = 0; i < nscene; i++)
			{	
				int id = Tools.readShort(tdata, pos);
				pos += 3;
				int nlen = tdata[pos-1];
				Node node = findNode(id);
				if(node == null){
					node = new Node(id);
					m_world.addElement(node);	
				}
				node.setSize(nlen);	
				int tid;
				Node tnode;
				for(int j = 0; j < nlen; j++)
				{	
					tid = Tools.readShort(tdata, pos);
					pos += 2;
					tnode = findNode(tid);
					// A neighbour can appear before its own record. It is created here, and its
					// later record finds it through findNode and sizes its array.
					if(tnode == null){
						tnode = new Node(tid);
						m_world.addElement(tnode);	
					}
					node.addNeighbour(tnode);		
				}								
			}	
			
			// After the scene records come one count byte and then six bytes per transition: short
			// src, one byte each for srcx and srcy, and short dest.
			transCount = tdata[pos++];
			vtrans = new Trans[transCount];
			for(int i = 0; i < transCount; i++)
			{
				vtrans[i] = new Trans();
				vtrans[i].src = Tools.readShort(tdata, pos);	
				pos += 2;
				vtrans[i].srcx = tdata[pos++];
				vtrans[i].srcy = tdata[pos++];
				vtrans[i].dest = Tools.readShort(tdata, pos);	
				pos += 2;
			}
			
			input.close();
			input = null;									
		}catch ( IOException ioex) {
		}
	}
	
	
	//获取到dest的换场景点
	public Trans findTrans(int src, int dest)
	{
		Trans trans;
		// Linear scan that returns the first record matching both src and dest, or null when there
		// is none.
		for(int i = 0; i < transCount; i++)
		{
			if(vtrans[i].src == src && vtrans[i].dest == dest)
			{
				trans = vtrans[i];
				return trans;
			}		
		}	
		return null;
	}
	
	
	private Node findNode(int d)
	{
		Node n;
		for(int i = 0;i < m_world.size();i++)
		{
			n = (Node)m_world.elementAt(i);
			if(n.id == d)
				return n;
		}
		return null;
	}
		
	private void constructPath(Node tNode)
	{
		m_path.removeAllElements();

		// The start node has a null parent, so it is left out. For a route A→B→C this yields
		// m_path = [B, C], and when from equals to the path is empty.
		while(tNode.parent != null)
		{
			m_path.insertElementAt(tNode, 0);
			tNode = tNode.parent;
		}
	}
	
	public int getNext()
	{
		// Returns 0 once the path is exhausted.
		int i = 0;
		if(!m_path.isEmpty())
		{
			Node n = (Node)m_path.elementAt(0);
			m_path.removeElementAt(0);
			i = n.id;
		}
		return i;
	}
	
	public boolean searchPath(int from,int to)
	{
		Vector closedNode = new Vector();
		Vector openNode = new Vector();
		
		Node nf = findNode(from);	
		Node nt = findNode(to);	
		if(nf == null || nt == null)
			return false;	
		openNode.addElement(nf);	
		// Clearing nf's parent stops the path trace at the start, even if an earlier search set
		// it.
		nf.parent = null;	
		while(!openNode.isEmpty())	
		{		
			// Taking nodes from the front and appending at the back makes this a breadth-first
			// search, so nt is reached in the fewest hops.
			Node node = (Node)openNode.elementAt(0);
			openNode.removeElementAt(0);	
			if(node == nt){	
				constructPath(nt);	
				return true;					
			}		
			closedNode.addElement(node);		
			for(int i = 0;i < node.nneigh;i++)		
			{		
				Node neighbourNode = node.neighbour[i];	
				if(!closedNode.contains(neighbourNode) && !openNode.contains(neighbourNode))		
				{		
					// A parent is set only when a node is first queued, so every link traced by
					// constructPath comes from this search.
					neighbourNode.parent = node;	
					openNode.addElement(neighbourNode);			
				}		
			}
		}
		return false;
	}
	
	

	
	class Node
	{
		int id;
		int nneigh;
		Node[] neighbour;
		Node parent;
		
		Node(int d)
		{
			id = d;
		}
		
		/**
		 * Must run before addNeighbour, because it allocates the array and resets the fill count.
		 */
		void setSize(int nsize)
		{
			nneigh = 0;
			neighbour = new Node[nsize];
		}
		
		void addNeighbour(Node n)
		{
			neighbour[nneigh++] = n;
		}
		
		void destroy()
		{
			int i;
			
			for(i = 0;i < neighbour.length;i++)
			{
				neighbour[i] = null;
			}
			
			parent = null;
		}
	}

}
