/*
 * Keeps an id-to-description list in a Vector, seeded with ids 4, 5 and 6. addTitle replaces the
 * description of an existing id or appends one; for unknown ids findTitle returns null and
 * isQueryed false.
 */
package com.quadator.modao;

import java.util.Vector;

public class Title
{
	class TitleDef
	{
		short id;
		String desc;
		boolean query;		
	}
	private Vector titles;
	public Title()
	{
		addTitle(04, "腰缠万贯");
		addTitle(05, "鸿商富贾");
		addTitle(06, "珠光宝气");
	}
	public void addTitle(int tid, String s)
	{
		if (titles == null) titles = new Vector();
		for (int i = 0; i < titles.size(); i++)
		{
			TitleDef td = (TitleDef)titles.elementAt(i);
			if (td.id == tid) 
			{
				td.desc = s;
				td.query = true;
				
				return;
			}
		}
		TitleDef td = new TitleDef();
		td.id = (short)tid;
		td.desc = s;
		td.query = true;
		titles.addElement(td);
	}
	
	public String findTitle(int tid)
	{
		for (int i = 0; i < titles.size(); i++)
		{
			TitleDef td = (TitleDef)titles.elementAt(i);
			if (td.id == tid) 
				return td.desc;
		}
		return null;
	}

	public boolean isQueryed(int tid)
	{
		for (int i = 0; i < titles.size(); i++)
		{
			TitleDef td = (TitleDef)titles.elementAt(i);
			if (td.id == tid)
				return td.query;
		}
		return false;
	}
}
