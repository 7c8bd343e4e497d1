/*
 * Plays one frame-sequence animation. LoadAction reads a frame count from a byte array, then a
 * [frame index, duration] pair for each entry, and SetFrames supplies the Frame table those
 * indices point into; both must run before any draw or size query. Each Draw variant draws the
 * current entry's Frame and then adds ticks to a per-instance timer. When the timer reaches the
 * entry's duration, the next entry becomes current, wrapping to the first when looping and holding
 * the last otherwise. clone2 shares the frame data but starts from entry 0 with looping on.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Action {
  /**
   * Ticks spent on the current entry; it goes back to 0 whenever a new entry starts.
   */
  private short m_Timer = 0;
  private byte m_CurFrame = 0;
  private byte m_nFrames = 0;
  private boolean m_bLoop = true;
  /**
   * Row i holds {index into m_Frames, duration in ticks}.
   */
  public byte[][] m_FrameInfo;
  private Frame[] m_Frames;

  public Action() {
  }

  public void SetLoop(boolean b) {
    this.m_bLoop = b;
  }

  public boolean GetLoop() {
    return this.m_bLoop;
  }

  /**
   * Numbers at or beyond the entry count are ignored, and the timer restarts so the chosen entry
   * plays for its full duration.
   */
  public void JumpFrame(int frameNo) {
    if (frameNo < this.m_nFrames) {
      this.m_Timer = 0;
      this.m_CurFrame = ((byte)frameNo);
    }
  }

  /**
   * Ticks for one pass at one tick per draw; for example, durations 2, 3 and 5 give 10.
   */
  public int GetFrameTotal() {
    int total = 0;

    for (int i = 0; i < this.m_nFrames; i++) {
      total += this.m_FrameInfo[i][1];
    }
    return total;
  }

  /**
   * When GameEngine.m_btFastAnim is set, each call adds 3 ticks. With a duration of 4, the timer
   * goes 3 then 6, so the entry ends after two draws instead of four; the overshoot is dropped
   * because the timer resets to 0.
   */
  public void DrawQuick(Graphics g, Image img, int tx, int ty, short inter)
  {
    if (this.m_nFrames != 0) {
      this.m_Frames[this.m_FrameInfo[this.m_CurFrame][0]].Draw(g, img, tx, ty, 
        inter);

      if (GameEngine.m_btFastAnim)
        this.m_Timer = ((short)(this.m_Timer + 3));
      else {
        this.m_Timer = ((short)(this.m_Timer + 1));
      }
      // A non-looping action that has finished keeps its last entry and keeps its timer, so IsEnd
      // stays true on later draws.
      if (this.m_Timer >= this.m_FrameInfo[this.m_CurFrame][1]) {
        this.m_CurFrame = ((byte)(this.m_CurFrame + 1));
        if (this.m_CurFrame >= this.m_nFrames) {
          if (this.m_bLoop) {
            this.m_Timer = 0;
            this.m_CurFrame = 0;
          }
          else {
            this.m_CurFrame = ((byte)(this.m_nFrames - 1));
          }
        }
        else
          this.m_Timer = 0;
      }
    }
  }

  public int GetFrameNum()
  {
    return this.m_nFrames;
  }

  public byte GetFrameNo() {
    return this.m_CurFrame;
  }

  public void Reset() {
    this.m_CurFrame = 0;
    this.m_Timer = 0;
  }

  /**
   * The copy shares the frame tables with this action, but its entry, its timer and its loop flag
   * (true) start fresh.
   */
  public Action clone2() {
    Action a = new Action();
    a.m_nFrames = this.m_nFrames;
    a.m_FrameInfo = this.m_FrameInfo;
    a.m_Frames = this.m_Frames;
    return a;
  }

  /**
   * The tallest frame used by any entry, or 0 when there are no entries; getWidth works the same
   * way.
   */
  public int getHeight() {
    if (this.m_nFrames > 0) {
      int h = this.m_Frames[this.m_FrameInfo[0][0]].getHeight();
      for (int i = 1; i < this.m_nFrames; i++) {
        if (h < this.m_Frames[this.m_FrameInfo[i][0]].getHeight()) {
          h = this.m_Frames[this.m_FrameInfo[i][0]].getHeight();
        }
      }
      return h;
    }
    return 0;
  }

  public int getWidth() {
    if (this.m_nFrames > 0) {
      int w = this.m_Frames[this.m_FrameInfo[0][0]].getWidth();
      for (int i = 1; i < this.m_nFrames; i++) {
        if (w < this.m_Frames[this.m_FrameInfo[i][0]].getWidth()) {
          w = this.m_Frames[this.m_FrameInfo[i][0]].getWidth();
        }
      }
      return w;
    }
    return 0;
  }

  /**
   * Returns the index just past the bytes it consumed, so the caller can keep reading the next
   * record. For example, a count of 3 consumes 1 + 3×2 = 7 bytes.
   */
  public int LoadAction(byte[] data, int idx)  {
    this.m_nFrames = data[idx];
    idx++;

    // each frame entry: [frame index, duration]
    this.m_FrameInfo = new byte[this.m_nFrames][2];
    for (int i = 0; i < this.m_nFrames; i++) {
      for (int j = 0; j < 2; j++) {
        this.m_FrameInfo[i][j] = data[idx];
        idx++;
      }
    }

    return idx;
  }

  /**
   * Only a non-looping action can report its end, once the last entry's duration has elapsed; a
   * looping action always gives false.
   */
  public boolean IsEnd() {
    return (!this.m_bLoop) && 
      (this.m_Timer >= this.m_FrameInfo[this.m_CurFrame][1]) && 
      (this.m_CurFrame == this.m_nFrames - 1);
  }

  public void SetFrames(Frame[] frames) {
    this.m_Frames = frames;
  }

  public void dump() {
    for (int i = 0; i < this.m_nFrames; i++)
      this.m_Frames[this.m_FrameInfo[i][0]].dump();
  }

  /**
   * These are static and shared by every Action. The Draw variants overwrite them to record how
   * far the last draw got and which indices it used.
   */
  public static int step = 0;
  public static String animstep;

  /**
   * Advances one tick per call, whatever the fast-animation flag says.
   */
  public void Draw(Graphics g, Image img, int tx, int ty, short inter)
  {
    if (this.m_nFrames != 0) {
      step = 0;
      animstep = "";
      if ((this.m_FrameInfo != null) && 
        (this.m_CurFrame < this.m_FrameInfo.length))
        animstep = "a" + this.m_CurFrame + "b" + this.m_FrameInfo.length;
      step = 1;
      if ((this.m_Frames != null) && 
        (this.m_FrameInfo[this.m_CurFrame][0] < this.m_Frames.length)) {
        animstep = animstep + "c" + this.m_FrameInfo[this.m_CurFrame][0] + "d" + this.m_Frames.length;
      }
      step = 2;
      this.m_Frames[this.m_FrameInfo[this.m_CurFrame][0]].Draw(g, img, 
        tx, ty, inter);

      step = 3;
      this.m_Timer = ((short)(this.m_Timer + 1));
      if (this.m_Timer >= this.m_FrameInfo[this.m_CurFrame][1]) {
        this.m_CurFrame = ((byte)(this.m_CurFrame + 1));
        step = 4;
        if (this.m_CurFrame >= this.m_nFrames) {
          if (this.m_bLoop) {
            this.m_Timer = 0;
            this.m_CurFrame = 0;
          }
          else {
            this.m_CurFrame = ((byte)(this.m_nFrames - 1));
          }
        } else {
          this.m_Timer = 0;
        }
      }step = 5;
    }
  }

  /**
   * Each entry lasts three times its stored duration; a duration of 2 holds for 6 draws.
   */
  public void DrawX(Graphics g, Image img, int tx, int ty, short inter)
  {
    if (this.m_nFrames != 0) {
      step = 0;
      animstep = "";
      if ((this.m_FrameInfo != null) && 
        (this.m_CurFrame < this.m_FrameInfo.length))
        animstep = "a" + this.m_CurFrame + "b" + this.m_FrameInfo.length;
      step = 1;
      if ((this.m_Frames != null) && 
        (this.m_FrameInfo[this.m_CurFrame][0] < this.m_Frames.length)) {
        animstep = animstep + "c" + this.m_FrameInfo[this.m_CurFrame][0] + "d" + this.m_Frames.length;
      }
      step = 2;
      this.m_Frames[this.m_FrameInfo[this.m_CurFrame][0]].Draw(g, img, 
        tx, ty, inter);

      step = 3;
      this.m_Timer = ((short)(this.m_Timer + 1));
      if (this.m_Timer >= this.m_FrameInfo[this.m_CurFrame][1]*3) {
        this.m_CurFrame = ((byte)(this.m_CurFrame + 1));
        step = 4;
        if (this.m_CurFrame >= this.m_nFrames) {
          if (this.m_bLoop) {
            this.m_Timer = 0;
            this.m_CurFrame = 0;
          }
          else {
            this.m_CurFrame = ((byte)(this.m_nFrames - 1));
          }
        } else {
          this.m_Timer = 0;
        }
      }step = 5;
    }
  }

  /**
   * Draws the given entry without touching the timer or the current entry. frame must be a valid
   * entry index.
   */
  public void Draw(Graphics g, Image img, int frame,int tx, int ty, short inter)
  {
    if (this.m_nFrames != 0){
      if ((this.m_FrameInfo != null) && 
        (frame < this.m_FrameInfo.length))
        animstep = "a" + frame + "b" + this.m_FrameInfo.length;
      if ((this.m_Frames != null) && 
        (this.m_FrameInfo[frame][0] < this.m_Frames.length)) {
        animstep = animstep + "c" + this.m_FrameInfo[frame][0] + "d" + this.m_Frames.length;
      }
      this.m_Frames[this.m_FrameInfo[frame][0]].Draw(g, img, 
        tx, ty, inter);
    }
  }

  /**
   * With isTickTimer false, the current frame is drawn but playback stays frozen.
   */
  public void Draw(Graphics g, Image img, int tx, int ty, short inter, boolean isTickTimer)
  {
    if (this.m_nFrames != 0) {
      step = 0;
      animstep = "";
      if ((this.m_FrameInfo != null) && 
        (this.m_CurFrame < this.m_FrameInfo.length))
        animstep = "a" + this.m_CurFrame + "b" + this.m_FrameInfo.length;
      step = 1;
      if ((this.m_Frames != null) && 
        (this.m_FrameInfo[this.m_CurFrame][0] < this.m_Frames.length)) {
        animstep = animstep + "c" + this.m_FrameInfo[this.m_CurFrame][0] + "d" + this.m_Frames.length;
      }
      step = 2;
      this.m_Frames[this.m_FrameInfo[this.m_CurFrame][0]].Draw(g, img, 
        tx, ty, inter);

      step = 3;
      if (isTickTimer) {
        this.m_Timer = ((short)(this.m_Timer + 1));
        if (this.m_Timer >= this.m_FrameInfo[this.m_CurFrame][1]) {
          this.m_CurFrame = ((byte)(this.m_CurFrame + 1));
          step = 4;
          if (this.m_CurFrame >= this.m_nFrames) {
            if (this.m_bLoop) {
              this.m_Timer = 0;
              this.m_CurFrame = 0;
            }
            else {
              this.m_CurFrame = ((byte)(this.m_nFrames - 1));
            }
          } else {
            this.m_Timer = 0;
          }
        }
      }
      step = 5;
    }
  }
}
