/*
 * Holds one task's id, name and server-supplied details. gotInfo parses a "target|desc|award"
 * reply, lays the target out as ComplexText at taskWidth, and marks the task as queried. init must
 * run before this, because it sets taskWidth from the screen mode. update clears the desc and the
 * queried flag.
 */
package com.quadator.modao;

public class Task {
	private short id;
	private String name;
	private boolean queryed;
	private String desc;
	private String award;
	private ComplexText target;
	public static short taskWidth = 270; //任务文字显示长度
	Task(int id,String name){
		this.id = (short)id;
		this.name = name;
		queryed = false;
	}
	
	public static void init(){
		if (MainCanvas.MOBILE_SCREEN == 0) {
			taskWidth = 600;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			taskWidth = 390;
		}
	}
	
	public void gotInfo(String cont) {
		Tools.print("task getinfo "+cont);
		queryed = true;
		// The reply must contain at least one '|', or substring(0, -1) throws.
		int pos = cont.indexOf('|');
		String tstr = cont.substring(0,pos);
		target = new ComplexText();
		target.MakeText(tstr, taskWidth);
		int start = pos+1;
		pos = cont.indexOf('|',start);
		// Example: "T|D|A|" gives desc D and award A, "T|D|A" also gives award A, while "T|D" sets
		// only desc and leaves award as it was.
		if (pos == -1)
			desc = cont.substring(start);
		else {
			desc = cont.substring(start,pos);
			start = pos+1;
			pos = cont.indexOf('|',start);
			if (pos != -1){
				award = cont.substring(start,pos);
				Tools.print("task getInfo target :"+tstr+", desc :"+desc+", award:"+award);
			}
			else 
				award = cont.substring(start);
		}
	}
	public void update(){
		queryed = false;
		desc = null;
	}
	public int getID(){
		return (int)id;
	}
	public String getName() {
		return name;
	}
	
	public boolean isQueryed() {
		
		// Tasks with ids of 10000 or more never report as queried here, though isQueryedshow still
		// returns the flag.
		if(id<10000)
			return queryed;
		else
			return false;
	}
	
	public boolean isQueryedshow() {
		return queryed;
	}
	
    public ComplexText getTarget(){
    	return target;
    }
	public int getDestIndex(int ind){
		return (int)target.dstind[ind];
	}	
	public String getDesc() {
		return desc;
	}
	public String getAward() {
		return award;
	}
	public int getDestNum(){
		// Before gotInfo has run, the destination getters return 0, or "" for the name, in place
		// of reading target.
		return (target!=null)?target.dnum:0;
	}
	public int getDestS(int ind){
		return (target!=null)?(int)target.dest[ind].sid:0;
	}
	public int getDestX(int ind){
		return (target!=null)?(int)target.dest[ind].posx:0;
	}
	public int getDestY(int ind){
		return (target!=null)?(int)target.dest[ind].posy:0;
	}
	public String getDestName(int ind){
		return (target!=null)?target.text[(int)target.dstind[ind]]:"";
	}
}
