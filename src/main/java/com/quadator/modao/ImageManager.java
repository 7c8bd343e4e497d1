/*
 * Caches MIDP images in two fixed-size lists: named images loaded through Tools, optionally as a
 * translucent copy, and item pictures cut out of one packed resource file. getIns creates the
 * single instance and runs init, which reads the packed file's index into parallel id, offset and
 * length arrays. Each later item load binary-searches that index, opens the file, skips to the
 * offset and passes the stored pieces to createImage to build a decodable image. Both lists append
 * until full and then drop their oldest entry.
 */
package com.quadator.modao;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class ImageManager
{
	private byte[] pngTag = new byte[8];
	private byte[]pngHeader = new byte[25];
	private byte[] pngIEnd=new byte[12];
	/**
	 * Number of leading occupied slots in m_images and m_names; removals shift entries down so the
	 * used slots stay contiguous.
	 */
	private short m_count = 0;
	private Image[] m_images = new Image[MAX_IMAGE_ENTRY];
	private String[] m_names = new String[MAX_IMAGE_ENTRY];
	/**
	 * Parallel arrays filled by init, one slot per packed item in file order: id, start offset in
	 * the file, and byte length.
	 */
	private short[] m_itemid;
	private int[] m_offset;
	private short[] m_piclen;
	private int m_nitem;
	private static final int MAX_IMAGE_ENTRY = 30;
	private static final int MAX_BUFITEM = 30;
	private static final String ALPHA_TAG = "#alpha";
	private static ImageManager m_im = null;

	/**
	 * Item cache with ids and images at matching indexes; m_nbufitem entries are used, oldest
	 * first.
	 */
	private Image[] m_bufitemimgs = new Image[MAX_BUFITEM];
	private short[] m_bufitemid = new short[MAX_BUFITEM];
	private short m_nbufitem = 0;
	/**
	 * Lazily creates the shared instance on first call, so init reads the index only once.
	 */
	public static ImageManager getIns()
	{
		if (m_im == null)
		{
			m_im = new ImageManager();
			m_im.init();
		}
		return m_im;
	}

	ImageManager()
	{
		pngTag[0]=(byte)0x89;
		pngTag[1]=0x50;
		pngTag[2]=0x4e;
		pngTag[3]=0x47;
		pngTag[4]=(byte)0x0d;
		pngTag[5]=0x0a;
		pngTag[6]=0x1a;
		pngTag[7]=0x0a;

		pngHeader[0]=0x00;
		pngHeader[1]=0x00;
		pngHeader[2]=0x00;
		pngHeader[3]=0x0d;
		pngHeader[4]=0x49;
		pngHeader[5]=0x48;
		pngHeader[6]=0x44;
		pngHeader[7]=0x52;
		pngHeader[8]=0x00;
		pngHeader[9]=0x00;
		pngHeader[10]=0x00;
		pngHeader[11]=0x16;
		pngHeader[12]=0x00;
		pngHeader[13]=0x00;
		pngHeader[14]=0x00;
		pngHeader[15]=0x16;
		pngHeader[16]=0x08;
		pngHeader[17]=0x03;
		pngHeader[18]=0x00;
		pngHeader[19]=0x00;
		pngHeader[20]=0x00;
		pngHeader[21]=(byte)0xf3;
		pngHeader[22]=0x6a;
		pngHeader[23]=(byte)0x9c;
		pngHeader[24]=0x09;

		//结束块
		pngIEnd[0]=0x00;
		pngIEnd[1]=0x00;
		pngIEnd[2]=0x00;
		pngIEnd[3]=0x00;
		pngIEnd[4]=0x49;
		pngIEnd[5]=0x45;
		pngIEnd[6]=0x4e;
		pngIEnd[7]=0x44;
		pngIEnd[8]=(byte)0xae;
		pngIEnd[9]=0x42;
		pngIEnd[10]=0x60;
		pngIEnd[11]=(byte)0x82;
	}

	/**
	 * Destroys and drops every named image and resets the count; the item cache is left untouched.
	 */
	public void clearImage()
	{
		for (int i = 0; i < m_images.length; i++)
		{
			if (m_images[i] != null)
			{
				m_images[i].destroy();
				m_images[i] = null;
			}
		}
		for (int i = 0; i < m_names.length; i++)
		{
			m_names[i] = null;
		}
		m_count = 0;
	}

	/**
	 * Reads a 2-byte count n, then n pairs of 2-byte id and 2-byte length; picture data follows
	 * the table, so the first offset is 2 + 4n and each next one adds the previous length. For
	 * example, n = 3 with lengths 100, 120, 90 gives offsets 14, 114, 234. IO errors are ignored
	 * and true is returned regardless.
	 */
	public boolean init()
	{
		byte[] buf = new byte[2048];
		InputStream data;
		try
		{
			data = Tools.loadCommon("/res/item/equip.dat");
			data.read(buf, 0, 2);
			m_nitem = Tools.readShort(buf, 0);
			data.read(buf, 0, m_nitem * 4);
			m_itemid = new short[m_nitem];
			m_offset = new int[m_nitem];
			m_piclen = new short[m_nitem];
			int pos = 0;
			int offset = m_nitem * 4 + 2;
			for (int i = 0; i < m_nitem; i++)
			{
				m_itemid[i] = Tools.readShort(buf, pos);
				pos += 2;
				m_piclen[i] = Tools.readShort(buf, pos);
				pos += 2;
				m_offset[i] = offset;
				offset += m_piclen[i];
			}
			data.close();
		}
		catch (IOException e)
		{
		}
		return true;
	}

	/**
	 * Opens the packed file anew for each single lookup, so skipping m_offset[ind] from the start
	 * lands on the item; returns null when the id is not in the index.
	 */
	private Image loadItemImage(int id)
	{
		byte[] buf = new byte[1024];
		int ind = findItem(id);
		if (ind == -1)
		{
			return null;
		}
		InputStream data = null;
		try
		{
			data = Tools.loadCommon("/res/item/equip.dat");
		}
		catch (Exception e)
		{
		}
		try
		{
			data.skip(m_offset[ind]);
			data.read(buf,0,m_piclen[ind]);
			data.close();
		}
		catch (Exception e)
		{
		}
		return createImage(buf);
	}

	private void addBufItemImage(int id, Image img)
	{
		// When full, shifts every entry down one, discarding index 0, the oldest, and puts the new
		// one last; the count stays at 30.
		if (m_nbufitem >= MAX_BUFITEM)
		{
			for (int i = 0; i < MAX_BUFITEM - 1; i++)
			{
				m_bufitemid[i] = m_bufitemid[i + 1];
				m_bufitemimgs[i] = m_bufitemimgs[i + 1];
			}
			m_bufitemimgs[MAX_BUFITEM - 1] = null;
			m_bufitemimgs[MAX_BUFITEM - 1] = img;
			m_bufitemid[MAX_BUFITEM - 1] = (short) id;
		}
		else
		{
			m_bufitemid[m_nbufitem] = (short) id;
			m_bufitemimgs[m_nbufitem] = img;
			m_nbufitem++;
		}
	}

	/**
	 * Binary search that needs m_itemid ascending; returns the index or -1. For example, ids {3,
	 * 7, 9} searched for 8: tpic 1 holds 7, so min becomes 2; tpic 2 holds 9 and min equals max,
	 * so it returns -1.
	 */
	private int findItem(int pic)
	{
		int max = m_nitem - 1;
		int min = 0;
		while (true)
		{
			int tpic = (max + min) / 2;
			if (pic == m_itemid[tpic])
				return tpic;
			else if (min == max)
				return -1;
			else if (pic < m_itemid[tpic])
			{
				if (tpic == min)
					return -1;
				max = tpic - 1;
			}
			else
			{
				if (tpic == max)
					return -1;
				min = tpic + 1;
			}
		}
	}

	// Rebuilds a full PNG from the stored palette and image data chunks
	private Image createImage(byte[] buf)
	{
		// buf holds an int nplte at offset 0, then nplte + 12 bytes copied unchanged, then a block
		// of nidat + 16 bytes whose int at its byte 4 is nidat.
		int nplte=Tools.readIntB(buf,0);
		// One entry per three bytes, e.g. nplte 48 gives ntrns 16.
		int ntrns=nplte/3;
		int nidat=Tools.readIntB(buf,nplte+12+4);
		// With nplte 48 and nidat 200 this is 345, which equals the final pos, so the whole array
		// is decoded.
		int nimg=8+25+nplte+12+ntrns+12+nidat+12+12;
		byte[] imgdata=new byte[nimg];
		int pos=0;
		System.arraycopy(pngTag,0,imgdata,pos,8);
		pos+=8;
		System.arraycopy(pngHeader,0,imgdata,pos,25);
		pos+=25;
		System.arraycopy(buf,0,imgdata,pos,nplte+12);
		pos=nplte+12+25+8;
		// Inserts a block: the length ntrns, four fixed bytes, then ntrns - 1 bytes of 0xff and a
		// final 0, so only the last entry gets value 0.
		Tools.appendIntB(imgdata,pos,ntrns);
		imgdata[pos+4]=0x74;
		imgdata[pos+5]=0x52;
		imgdata[pos+6]=0x4e;
		imgdata[pos+7]=0x53;
		pos=pos+8;
		for(int i=0;i<ntrns-1;i++)
			imgdata[pos++]=(byte)0xff;
		imgdata[pos++]=0x0;
		System.arraycopy(buf,nplte+12,imgdata,pos,nidat+4+12);
		pos+=nidat+4+12;
		System.arraycopy(pngIEnd,0,imgdata,pos,12);
		pos+=12;
		return Image.createImage(imgdata,0,pos);
	}

	public void loadItemImage(short[] pics, int num)
	{
		byte[] buf = new byte[1024];
		short[] tpics = new short[num];
		int tpics_cnt = 0;
		for (int i = 0; i < num; i++)
		{
			// Only ids not already cached are queued, each once.
			if (findItemImage(pics[i]) < 0)
			{
				boolean flag = true;
				for (int j = 0; j < tpics_cnt; j++)
				{
					if (tpics[j] == pics[i])
					{
						flag = false;
						break;
					}
				}
				if (flag)
				{
					tpics[tpics_cnt++] = pics[i];
				}
			}
		}
		if (tpics_cnt == 0)
			return;
		// Sorted ascending because ids ascend in the table and offsets grow with table position,
		// so the stream, which only skips forward, meets items in file order.
		for (int i = 0; i < tpics_cnt - 1; i++)
		{
			for (int j = i; j < tpics_cnt; j++)
			{
				if (tpics[i] > tpics[j])
				{
					short tmp = tpics[i];
					tpics[i] = tpics[j];
					tpics[j] = tmp;
				}
			}
		}
		InputStream data = null;
		try
		{
			data = Tools.loadCommon("/res/item/equip.dat");
		}
		catch (Exception e)
		{
		}
		// Current stream position, used to skip only the gap since the previous read.
		int off = 0;
		for (int i = 0; i < tpics_cnt; i++)
		{
			int ind = findItem(tpics[i]);
			Tools.print("loadItemImage:" + tpics[i] + "," + ind);
			if (ind == -1)
			{
				Tools.print("no such pic:" + tpics[i]);
				continue;
			}
			try
			{
				data.skip(m_offset[ind] - off);
				off = m_offset[ind];
				data.read(buf, 0, m_piclen[ind]);
				off += m_piclen[ind];
			}
			catch (Exception e)
			{
			}
			Image img;
			img = createImage(buf);
			// A batch of more than 30 new ids evicts earlier images of the same batch.
			addBufItemImage(tpics[i], img);
		}
		try
		{
			data.close();
		}
		catch (Exception e)
		{
		}
	}

	private int findItemImage(int id)
	{
		for (int i = 0; i < m_nbufitem; i++)
		{
			if (m_bufitemid[i] == id)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * A cache hit returns the stored image; otherwise one item is loaded and cached only if found.
	 */
	public Image getItemImage(int id)
	{
		int ind = findItemImage(id);
		if (ind >= 0)
			return m_bufitemimgs[ind];
		else
		{
			Image img = loadItemImage(id);
			if (img != null)
			{
				addBufItemImage(id, img);
			}
			return img;
		}
	}
	/**
	 * 得到普通图片
	 * @param name 图片名称
	 * @return 图片
	 */
	public Image getImage(String name)
	{
		int index = findText(name);
		if (index >= 0)
			return m_images[index];
		else
		{
			index = addItem(name);
			if (index >= 0)
				return m_images[index];
			else
				return null;
		}
	}
	/**
	 * 得到透明图片，透明度为固定值
	 * @param name 图片名称
	 * @return 图片
	 */
	public Image getImageT(String name)
	{
		// Translucent copies are keyed as name + ALPHA_TAG, so the plain and translucent versions
		// of one file occupy separate slots.
		int index = findText(name + ALPHA_TAG);
		if (index >= 0)
			return m_images[index];
		else
		{
			index = addItemT(name);
			if (index >= 0)
				return m_images[index];
			else
				return null;
		}
	}
	
	/**
	 * Removes the entry and shifts later ones down to keep slots contiguous; the removed image is
	 * not destroyed, unlike in clearImage().
	 */
	public void clearImage(String name)
	{
		int index = findText(name);
		if (index >= 0)
		{
			m_names[index] = null;
			m_images[index] = null;
			for (int i = index; i < m_count - 1; i++)
			{
				m_names[i] = m_names[i + 1];
				m_images[i] = m_images[i + 1];
			}
			m_names[m_count - 1] = null;
			m_images[m_count - 1] = null;
			m_count--;
		}
	}

	public int addImage(String tag,Image img)
	{
		// When full, drops slot 0, the earliest added, and returns 29; tags are not checked for
		// duplicates, and findText returns the first match.
		if (m_count >= MAX_IMAGE_ENTRY)
		{
			for (int i = 0; i < MAX_IMAGE_ENTRY - 1; i++)
			{
				m_images[i] = m_images[i + 1];
				m_names[i] = m_names[i + 1];
			}
			m_images[MAX_IMAGE_ENTRY - 1] = img;
			m_names[MAX_IMAGE_ENTRY - 1] = tag;
			return MAX_IMAGE_ENTRY - 1;
		}
		else
		{
			m_names[m_count] = tag;
			m_images[m_count] = img;
			m_count++;
			return m_count - 1;
		}
	}

	private int addItem(String name)
	{
		Image img = Tools.loadImageCommon(name);
		if (img == null)
		{
			Tools.debugPrint("ImageManager", "addItem", "can't load image " + name);
			return -1;
		}
		return addImage(name,img);
	}
	
	private int addItemT(String name)
	{
		Image img = Tools.loadImageCommon(name);
		if (img == null)
		{
			Tools.debugPrint("ImageManager", "addItem", "can't load image " + name);
			return -1;
		}
		img = Tools.createAlphaImage(img, 0xa4);
		return addImage(name + ALPHA_TAG,img);
	}

	/**
	 * Linear search by exact string equality over the first m_count names.
	 */
	private int findText(String name)
	{
		for (int i = 0; i < m_count; i++)
		{
			if (m_names[i].compareTo(name) == 0)
			{
				return i;
			}
		}
		return -1;
	}
}
