/*
 * Keeps a single shared cache of up to 20 Animation templates, keyed by animation file name.
 * getAni and getAniT differ only in which ImageManager method loads the picture. On a cache hit
 * they return a clone3 copy bound to that picture; on a miss they build and store a new Animation
 * and return the stored instance itself. When the cache is full, the oldest entry is evicted.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Image;

class AniManager
{
  private static final int MAX_IMAGE_ENTRY = 20;
  private static AniManager m_am = null;
  private short m_count = 0;
  private Animation[] m_anis = new Animation[MAX_IMAGE_ENTRY];
  private String[] m_names = new String[MAX_IMAGE_ENTRY];

  public static AniManager getInstance()
  {
    if (m_am == null) {
      m_am = new AniManager();
    }

    return m_am;
  }

  private AniManager()
  {
  }

  public void clear() {
    int i = 0;

    for (i = 0; i < m_count; i++)
    {
      m_names[i] = null;
      m_anis[i] = null;
    }

    m_count = 0;
  }

  public Animation getAniT(String pfile,String afile)
  {
    Image clip = ImageManager.getIns().getImageT("/res/pic/" + pfile + ".png");

    Animation result = null;
    // Only afile is the key, so the same afile asked for with another picture returns a copy bound
    // to the new picture.
    int idx = findAni(afile);

    if (idx >= 0) {
      result = m_anis[idx].clone3();
      result.SetClipImg(clip);
      return result;
    }

    idx = addAni(clip, afile);
    if (idx >= 0)
      result = m_anis[idx];
    else {
      result = null;
    }
    return result;
  }

  public Animation getAni(String pfile,String afile)
  {
    Image clip = ImageManager.getIns().getImage("/res/pic/" + pfile + ".png");

    Animation result = null;
    int idx = findAni(afile);

    if (idx >= 0) {
      result = m_anis[idx].clone3();
      result.SetClipImg(clip);
      return result;
    }

    idx = addAni(clip, afile);
    if (idx >= 0)
      result = m_anis[idx];
    else {
      result = null;
    }
    return result;
  }

  private int findAni(String name)
  {
    int i = 0;
    for (i = 0; i < m_count; i++)
    {
      // Needs an exact string match.
      if (m_names[i].compareTo(name) == 0) {
        return i;
      }
    }
    return -1;
  }

  private int addAni(Image clip,String name)
  {
    Animation ani = new Animation();
    ani.init(clip, name);
    
    // Shifts every entry down one slot, which discards slot 0, and puts the new animation in the
    // last slot.
    if (m_count >= MAX_IMAGE_ENTRY)
    {
      // cache full: drop the oldest entry and append at the end
      for (int i = 0; i < MAX_IMAGE_ENTRY - 1; i++) {
        m_anis[i] = m_anis[(i + 1)];
        m_names[i] = m_names[(i + 1)];
      }

      m_anis[(MAX_IMAGE_ENTRY - 1)] = null;
      m_anis[(MAX_IMAGE_ENTRY - 1)] = ani;
      m_names[(MAX_IMAGE_ENTRY - 1)] = name;
      return MAX_IMAGE_ENTRY - 1;
    }

    m_names[m_count] = name;
    m_anis[m_count] = ani;
    return m_count++;
  }
}
