/*
 * A general record with an id, name, state, five int slots and a string. copy duplicates only
 * name, id, state, value and value2.
 */
package com.quadator.modao;

	 public class GObject {
			public int value3;
			public int value4;
			public int value5;
			GObject(){
			
			}
			GObject(int _id,String _name){
				id=_id;
				name=_name;
			}
			public String name;
			public int id;
			public int state;
			public int value;
			public int value2;
			public String strv;
			public void copy(GObject _p){
				this.name=_p.name;
				this.id=_p.id;
				this.state=_p.state;
				this.value=_p.value;
				this.value2=_p.value2;
			}
		};
