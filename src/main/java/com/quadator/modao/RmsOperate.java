/*
 * Persists game data in one MIDP record store. Fixed records hold the login fields (record 1), the
 * per-user mailbox directory (record 3), the scene index (record 4) and a resource index (record
 * RID_GETRES). Added records hold scene data, resources, each user's mailbox list and each
 * conversation's mails. Most methods open the store, build or parse bytes in the shared static
 * recordData buffer at hand-computed offsets through Tools helpers, and close again. load() must
 * run first to build the scene and resource indices, and loadMe() must run before the mail methods
 * because it sets m_mailrid. Many failures are caught and printed or ignored, so callers get
 * defaults such as false, null or 0 instead of exceptions.
 */
package com.quadator.modao;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RmsOperate {
    /**
     * Handle set by open(), create() or openSimple(); getRecordstore() and every record operation
     * use it, so a method must open before touching records.
     */
    private RecordStore recordStore;
    private MainCanvas m_parent;
    private String rmsName;
    /**
     * Account type byte, stored as the last byte of record 1 by saveOne and restored by loadUser
     * or loadUserNew; starts at 2 from the constructor.
     */
    byte m_accountType;
    private int m_meid;
    /**
     * Number of valid entries in m_sceneid and m_scenerid; read from record 4 by load() and
     * incremented by saveSceneData.
     */
    private int m_nscene;
    /**
     * Sound setting byte, stored just before m_accountType in record 1.
     */
    byte m_sndOn;
    /**
     * Parallel scene index: m_sceneid[i] is a scene id and m_scenerid[i] the record holding its
     * data; both get 100 slots in the constructor.
     */
    private int[] m_scenerid;
    private short[] m_sceneid;
    /**
     * Record id of the current user's mailbox list record, set by loadMailBox and used by
     * addMailBox, removeAllMailBox, delMailBox and saveMailBox.
     */
    private int m_mailrid;

    public final static int MAX_MAILBOX_NUM = 10;
    /**
     * Same value that create() and loadMailBox write as the check int at the start of record 3.
     */
    public final static int MailCheck = 235;


    String m_name = "";
    String m_pass = "";
    String svName = "";

    /**
     * Static 5 KB buffer shared by all instances for reading and building records; a record larger
     * than this cannot be read into it, and each method overwrites it, so its contents are valid
     * only until the next call.
     */
    public static byte[] recordData = new byte[1024 * 5];

    private MailBox[] m_mailbox = new MailBox[MAX_MAILBOX_NUM];
    private int m_mbnum = 0;

    /**
     * Record id of the resource index; 5 is the id of the fifth record create() adds to a new
     * store, and create() replaces it with the id actually returned.
     */
    int RID_GETRES = 5;
    /**
     * keys, res_rids and lengths are parallel arrays built by initRes: entry i maps a resource key
     * to its record id and byte length, and addRes and removeResKey always replace all three
     * together.
     */
    String keys[];
    short res_rids[];
    int lengths[];

    /**
     * Only sets fields; no record store is touched until load() or another method opens it.
     */
    public RmsOperate(String rmsName, MainCanvas parent) {
        this.m_accountType = 2;
        this.m_sceneid = new short[100];
        this.m_scenerid = new int[100];

        this.rmsName = rmsName;
        this.m_parent = parent;
    }

    /**
     * True when a non-empty user name has been loaded; a null or empty name means no saved login.
     */
    public boolean hasRms() {
        if (m_name != null && m_name.length() != 0) {
            return true;
        }
        return false;
    }

    private RecordStore getRecordstore() {
        return recordStore;
    }

    /**
     * Exceptions from opening or parsing are swallowed, and m_meid is set to uid even if the
     * mailbox could not be loaded.
     */
    public void loadMe(int uid) {
        try {
            open();
            loadMailBox(uid);
            close();
        } catch (Exception e) {

        }
        m_meid = uid;
    }

    /**
     * Parses the mails record mb.m_rmsid, which starts with a 2-byte count, and adds each mail to
     * mb in stored order. Each mail takes 2 + len + 6 bytes, so a 3-character text (len 6)
     * advances the offset by 14.
     */
    public void loadMails(MailBox mb) {
        int num = 0;
        try {
            open();
            int offset = 0;
            int rid = mb.m_rmsid;
            getRecordstore().getRecord(rid, recordData, 0);
            int num2 = Tools.readShort(recordData, 0);
            int offset2 = offset + 2;
            // each mail: text length, text, month, day, hour, minute, gm flag, out flag
            while (num < num2) {
                int len2 = Tools.readShort(recordData, offset2);
                int offset3 = offset2 + 2;
                String text = Tools.readString(recordData, offset3, len2);
                int offset4 = offset3 + len2;
                int month = recordData[offset4];
                int offset5 = offset4 + 1;
                int day = recordData[offset5];
                int offset6 = offset5 + 1;
                int hour = recordData[offset6];
                int offset7 = offset6 + 1;
                int minute = recordData[offset7];
                int offset8 = offset7 + 1;
                boolean isgm = recordData[offset8] == 1;
                int offset9 = offset8 + 1;
                mb.addMail(text, month, day, hour, minute, isgm, recordData[offset9] == 1);
                offset2 = offset9 + 1;
                num++;
            }
            close();
        } catch (Exception e) {
            Tools.print(e.toString());
        }
    }

    /**
     * Appends one mail to mails record mid. It bumps the count at offset 0, writes the entry
     * starting at the old record length and rewrites the record up to the new end. Errors are
     * swallowed.
     */
    public void addMail(int mid, String text, int month, int day, int hour, int minute, boolean isgm, boolean isMe) {
        try {
            open();
            // getRecord returns the byte length of record mid, so rid here is the end offset where
            // the new mail goes, not a record id.
            int rid = getRecordstore().getRecord(mid, recordData, 0);
            int num = Tools.readShort(recordData, 0) + 1;
            Tools.appendShort(recordData, 0, num);
            int offset = rid;
            // Text length counts two bytes per character, the size appendString is expected to
            // write; "Hi" gives 4.
            int len = text.length() * 2;
            Tools.appendShort(recordData, offset, len);
            int offset2 = offset + 2;
            Tools.appendString(recordData, offset2, text);
            int offset3 = offset2 + len;
            int offset4 = offset3 + 1;
            recordData[offset3] = (byte) month;
            int offset5 = offset4 + 1;
            recordData[offset4] = (byte) day;
            int offset6 = offset5 + 1;
            recordData[offset5] = (byte) hour;
            int offset7 = offset6 + 1;
            recordData[offset6] = (byte) minute;
            int offset8 = offset7 + 1;
            // b serves as the false value for isgm and is then reused as the isMe flag byte
            // written at offset8.
            byte b = 0;
            recordData[offset7] = isgm ? (byte) 1 : b;
            int i = offset8 + 1;
            if (isMe) {
                b = 1;
            }
            recordData[offset8] = b;
            // i is one past the last flag, that is, the old length + 2 + len + 6.
            getRecordstore().setRecord(mid, recordData, 0, i);
            close();
        } catch (Exception e) {
        }
    }

    /**
     * Starts a new conversation: creates a mails record holding this first mail, then appends an
     * entry for cid pointing at it to the list record m_mailrid. Returns the new mails record id,
     * or 0 if anything fails; m_mailrid must already be set by loadMe.
     */
    public int addMailBox(int cid, String nick, String text, int month, int day, int hour, int minute, boolean isGm, boolean isMe) {
        int offset;
        int rid = 0;
        try {
            open();
            Tools.appendShort(recordData, 0, 1);
            int offset2 = 2;
            int len2 = text.length() * 2;
            Tools.appendShort(recordData, 2, len2);
            Tools.appendString(recordData, offset2 + 2, text);
            int offset3 = offset2 + 2 + len2;
            int offset4 = offset3 + 1;
            recordData[offset3] = (byte) month;
            int offset5 = offset4 + 1;
            recordData[offset4] = (byte) day;
            int offset6 = offset5 + 1;
            recordData[offset5] = (byte) hour;
            int offset7 = offset6 + 1;
            recordData[offset6] = (byte) minute;
            int offset8 = offset7 + 1;
            recordData[offset7] = isGm ? (byte) 1 : 0;
            if (isMe) {
                offset = offset8 + 1;
                recordData[offset8] = 1;
            } else {
                offset = offset8 + 1;
                recordData[offset8] = 0;
            }
            // The new record must be stored before the list record is read, because both are built
            // in the same recordData buffer.
            rid = getRecordstore().addRecord(recordData, 0, offset);
            // append the new mailbox entry to the mailbox list record
            int len3 = getRecordstore().getRecord(m_mailrid, recordData, 0);
            int num2 = Tools.readShort(recordData, 0);
            int num3 = num2 + 1;
            Tools.appendShort(recordData, 0, num3);
            // New list entry: cid (4 bytes), nick length (2), nick, gm flag, a zero flag byte,
            // mail count 1 (2) and the mails record id (4), so 14 + nick bytes in all.
            int offset9 = len3;
            Tools.appendInt(recordData, offset9, cid);
            int i = offset9 + 4;
            int len4 = nick.length() * 2;
            Tools.appendShort(recordData, i, len4);
            int i2 = i + 2;
            Tools.appendString(recordData, i2, nick);
            int i3 = i2 + len4;
            int i4 = i3 + 1;
            recordData[i3] = isGm ? (byte) 1 : 0;
            int i5 = i4 + 1;
            recordData[i4] = 0;
            Tools.appendShort(recordData, i5, 1);
            int i7 = i5 + 2;
            Tools.appendInt(recordData, i7, rid);
            int end = i7 + 4;
            getRecordstore().setRecord(m_mailrid, recordData, 0, end);
            close();
        } catch (Exception e) {
        }
        return rid;
    }

    /**
     * Deletes every mails record named in the user's mailbox list, then shrinks the list record to
     * a 2-byte zero count.
     */
    public void removeAllMailBox() {
        try {
            open();
            getRecordstore().getRecord(m_mailrid, recordData, 0);
            int num = Tools.readShort(recordData, 0);
            int offset = 2;
            for (int i = 0; i < num; i++) {
                int offset2 = offset + 4;
                int len2 = Tools.readShort(recordData, offset2);
                // Skips nick length, nick, the two flag bytes and the 2-byte mail count to reach
                // the record id; with a 4-byte nick the id starts 4+2+4+1+3 = 14 bytes after the
                // entry start.
                int offset3 = offset2 + 2 + len2 + 1 + 3;
                int rid = Tools.readInt(recordData, offset3);
                offset = offset3 + 4;
                getRecordstore().deleteRecord(rid);
            }
            recordData[0] = 0;
            recordData[1] = 0;
            getRecordstore().setRecord(m_mailrid, recordData, 0, 2);
            close();
        } catch (Exception e) {
        }
    }

    /**
     * Removes the list entry whose id is cid by shifting the later entries down over it, and
     * deletes mails record rid whether or not an entry matched.
     */
    public void delMailBox(int cid, int rid) {
        try {
            open();
            int len = getRecordstore().getRecord(m_mailrid, recordData, 0);
            Tools.printBytes(recordData, len);
            int num = Tools.readShort(recordData, 0);
            int offset = 2;
            int i = 0;
            while (true) {
                if (i >= num) {
                    break;
                }
                int offseto = offset;
                int id2 = Tools.readInt(recordData, offset);
                offset += 4;
                int len2 = Tools.readShort(recordData, offset);
                // offset is now the end of the current entry: id 4 + length 2 + nick + two flags +
                // count 2 + record id 4, which is 14 + len2 bytes.
                offset = offset + 2 + len2 + 1 + 3 + 4;
                if (id2 != cid) {
                    i++;
                } else {
                    System.arraycopy(recordData, offset, recordData, offseto, len - offset);
                    int num2 = num - 1;
                    Tools.appendShort(recordData, 0, num2);
                    // The record shrinks by exactly one entry; a 40-byte list losing an entry with
                    // a 4-byte nick becomes 40 - 14 - 4 = 22 bytes.
                    getRecordstore().setRecord(m_mailrid, recordData, 0, len - 14 - len2);
                    break;
                }
            }
            getRecordstore().deleteRecord(rid);
            close();
        } catch (Exception e) {
        }
    }

    /**
     * Updates the list entry whose id is mid. It clears the flag byte after the gm flag, sets the
     * entry's mail count to num and writes the record back at its original length.
     */
    public void saveMailBox(int mid, boolean bread, int num) {
        try {
            open();
            int len = getRecordstore().getRecord(m_mailrid, recordData, 0);
            int num2 = Tools.readShort(recordData, 0);
            int offset2 = 2;
            int i = 0;
            while (true) {
                if (i >= num2) {
                    break;
                }
                int id = Tools.readInt(recordData, offset2);
                int offset3 = offset2 + 4;
                int len2 = Tools.readShort(recordData, offset3);
                Tools.readString(recordData, offset3 + 2, len2);
                // offset2 now points at the flag byte after the gm flag; the +7 below skips that
                // byte, the 2-byte count and the 4-byte record id to reach the next entry.
                offset2 = offset3 + 2 + len2 + 1;
                if (id == mid) {
                    break;
                }
                offset2 += 7;
                i++;
            }
            recordData[offset2] = 0;
            Tools.appendShort(recordData, offset2 + 1, num);
            getRecordstore().setRecord(m_mailrid, recordData, 0, len);
            close();
        } catch (Exception e) {
        }
    }

    /**
     * Finds or creates the mailbox list record for user cid through the directory in record 3,
     * sets m_mailrid to it and passes each stored entry to m_parent.addMailBox. The caller must
     * already have opened the store.
     */
    private void loadMailBox(int cid) {
        try {
            // record 3: check value, mailbox count, then (id, record id) pairs
            int len = getRecordstore().getRecord(3, recordData, 0);
            int check = Tools.readInt(recordData, 0);
            int offset2 = 4;
            // A check value other than 235 means the directory was never set up, so the else
            // branch rewrites record 3 from scratch with a single pair for cid.
            if (check == 235) {
                int num = Tools.readShort(recordData, 4);
                Tools.print("rms load1   num = " + num);
                int offset3 = offset2 + 2;
                int i = 0;
                int fid = -1;
                while (true) {
                    if (i >= num) {
                        break;
                    }
                    int id = Tools.readInt(recordData, offset3);
                    int offset4 = offset3 + 4;
                    int rid = Tools.readInt(recordData, offset4);
                    offset3 = offset4 + 4;
                    Tools.print("rms loadMailBox , id:" + id + ", rid:" + rid + ", wanted_cid = " + cid);
                    if (id == cid) {
                        Tools.print("<RmsOperate>loadMailBox: find mailbox " + cid + " " + rid);
                        fid = rid;
                        break;
                    }
                    i++;
                }
                // fid stays -1 when no pair matched; record ids are never 0 or below, so fid > 0
                // means the user was found.
                if (fid > 0) {
                    Tools.print("rms loadmailbox find : " + fid);
                    m_mailrid = fid;
                    getRecordstore().getRecord(fid, recordData, 0);
                    int len3 = Tools.readShort(recordData, 0);
                    Tools.print("rms load box mail num = " + len3);
                    int offset5 = 2;
                    // Each list entry holds id, nick length, nick, gm flag, a second flag read as
                    // isMe, mail count and mails record id.
                    for (int i2 = 0; i2 < len3; i2++) {
                        int id2 = Tools.readInt(recordData, offset5);
                        int offset6 = offset5 + 4;
                        int len4 = Tools.readShort(recordData, offset6);
                        String nick = Tools.readString(recordData, offset6 + 2, len4);
                        int offset7 = offset6 + 2 + len4;
                        boolean isGm = recordData[offset7] == 1;
                        offset5 = offset7 + 1;
                        boolean isMe = recordData[offset5] == 1;
                        int offset8 = offset5 + 1;
                        int num2 = Tools.readShort(recordData, offset8);
                        int offset9 = offset8 + 2;
                        int rid2 = Tools.readInt(recordData, offset9);
                        offset5 = offset9 + 4;
                        m_parent.addMailBox(id2, nick, isGm, num2, isMe, rid2);
                    }
                    return;
                }
                // No pair for cid: create an empty list record (count 0) and append (cid, new id)
                // to record 3, whose bytes are still in recordData from the read above. A
                // directory with 2 pairs is 4 + 2 + 16 = 22 bytes and grows to 30.
                byte[] data = {0, 0};
                int rid3 = getRecordstore().addRecord(data, 0, 2);
                m_mailrid = rid3;
                int num3 = num + 1;
                Tools.print("rms load2   num = " + num3);
                Tools.appendShort(recordData, 4, num3);
                Tools.appendInt(recordData, len, cid);
                int len6 = len + 4;
                Tools.appendInt(recordData, len6, rid3);
                getRecordstore().setRecord(3, recordData, 0, len6 + 4);
            } else {
                // New directory: check int, count 1, then cid and its list record id, 14 bytes in
                // all.
                Tools.appendInt(recordData, 0, 235);
                int offset10 = 0 + 4;
                byte[] data = {0, 0};
                int rid3 = getRecordstore().addRecord(data, 0, 2);
                m_mailrid = rid3;
                Tools.appendShort(recordData, 4, 1);
                offset10 += 2;
                Tools.appendInt(recordData, offset10, cid);
                offset10 += 4;
                Tools.appendInt(recordData, offset10, rid3);
                offset10 += 4;
                getRecordstore().setRecord(3, recordData, 0, offset10);
            }
        } catch (Exception e) {
            Tools.print(e.toString());
        }
    }

    /**
     * Startup entry point. It reads the scene index from record 4 if the store exists, or else
     * creates a new store with its fixed records. It then pulls the login fields through
     * loadUserNew and builds the resource index. Returns true only when an existing store was
     * opened.
     */
    public boolean load() {
        boolean b = false;
        try {
            if (open()) {
                int len = getRecordstore().getRecord(4, recordData, 0);
                Tools.print("<RmsOperate>load:");
                Tools.printBytes(recordData, len);
                int offset = 0 + 2;
                this.m_nscene = Tools.readShort(recordData, 0);
                // Scene index entries are 6 bytes, a 2-byte scene id then a 4-byte record id; a
                // count of 3 means a 2 + 18 = 20 byte record.
                for (int i = 0; i < this.m_nscene; i++) {
                    int offset2 = offset + 2;
                    this.m_sceneid[i] = (short) Tools.readShort(recordData, offset);
                    offset = offset2 + 4;
                    this.m_scenerid[i] = Tools.readInt(recordData, offset2);
                }
                b = true;
            } else {
                create();
            }
            loadUserNew();
            // initRes reads RID_GETRES, which create() sets for a newly made store, so it must run
            // after the branch above.
            initRes();
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Opens the existing store without creating it; failures are ignored and the result is whether
     * recordStore is non-null afterwards. MIDP keeps a store open until every open is matched by a
     * close, so nested pairs such as saveRes calling addRes still work.
     */
    private boolean open() {
        try {
            recordStore = RecordStore.openRecordStore(rmsName, false);
		} catch (Exception e) {
		}

        if (recordStore != null) {
            return  true;
        }
        return  false;
    }
	/**
	 * Creates the store and adds its fixed records in order, giving ids 1 to 5 in a new store: the
	 * user record (4 zero bytes), a 2-byte record, the mailbox directory (check 235, count 0), the
	 * scene index and the resource index, each with count 0.
	 */
	public boolean create() throws Exception {
        try {
            recordStore = RecordStore.openRecordStore(rmsName, true);
		} catch (Exception e) {
		}

        if (recordStore != null) {
			// Zeroing the leading bytes makes the records below start with a zero count or an
			// empty string length.
			recordData[0] = 0;
			recordData[1] = 0;
			recordData[2] = 0;
			recordData[3] = 0;
			recordData[4] = 0;
			recordData[5] = 0;
			recordData[6] = 0;
			recordData[7] = 0;
			recordData[8] = 0;
			recordData[9] = 0;
			recordData[10] = 0;

			recordStore.addRecord(recordData, 0, 4);

			recordStore.addRecord(recordData, 0, 2);

			// Record 3 is the check value followed by the still-zero 2-byte count at offset 4.
			Tools.appendInt(recordData, 0, 235);
			recordStore.addRecord(recordData, 0, 6);

			// appendInt overwrote bytes 0-3, so bytes 0-1 are cleared again to give the next
			// records a zero count.
			recordData[0] = 0;
			recordData[1] = 0;
			recordStore.addRecord(recordData, 0, 4);

			recordData[0] = 0;
			recordData[1] = 0;
			RID_GETRES = recordStore.addRecord(recordData, 0, 2);
			
			return true;
        }
		return  false;
	}

	/**
	 * Same as open() except that it is declared to throw; failures are still swallowed.
	 */
	public boolean openSimple() throws Exception {
		try {
			recordStore = RecordStore.openRecordStore(rmsName, false);
		} catch (Exception e) {
		}

		if (recordStore != null) {
			return  true;
		}
		return  false;
	}
	/**
	 * Any error on closing is ignored; one call undoes one open.
	 */
	public void close() throws Exception {
		if (recordStore != null) {
			try {
				recordStore.closeRecordStore();
			} catch (Exception e) {
			}
		}
    }


    /**
     * Writes the current login fields to record 1 through saveOne.
     */
    public void addLogin() {
        saveOne();
    }

    public void saveHotkey(int[] hotkeys, int len) {

    }
    
    /**
     * Returns a new array holding the resource stored under key, sized from the length kept in the
     * index. Returns null when the key is unknown or the read fails. Requires the index built by
     * load().
     */
    public synchronized byte[] getRes(String key, byte[] saveData) {
    	int rid;
    	int i = getKeyIndex(key);
    	if (i >= 0) {
    		rid = res_rids[i];
    		Tools.print("rms getRes, rid = " + rid);
    	} else {
    		return null;
    	}
    	try {
			open();
			byte[] buff = new byte[lengths[i]];
	    	int len = getRecordstore().getRecord(rid, buff, 0);
			Tools.print("rms find res : len = " + len);
	    	close();
	    	return buff;
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }

	/**
	 * Rebuilds the in-memory resource index from record RID_GETRES: a 2-byte count, then per entry
	 * a 2-byte key length, the key, a 2-byte record id and a 4-byte data length. A count of 0, as
	 * create() writes, gives empty arrays.
	 */
	private void initRes() throws RecordStoreNotOpenException,
			InvalidRecordIDException, RecordStoreException {
		byte buff[] = new byte[8120];
		getRecordstore().getRecord(RID_GETRES, buff, 0);
		
		int off = 0;
		int num = Tools.readShort(buff, 0);
		off += 2;
		Tools.print("rms init res , num:" + num);
		
		keys = new String[num];
		res_rids = new short[num];
		lengths = new int[num];
		for (int i = 0; i < num; i++) {
			int len = Tools.readShort(buff, off);
			off += 2;
			String key = Tools.readString(buff, off, len);
			off += len;
			
			short rid = (short)Tools.readShort(buff, off);
			off += 2;
			
			int length = Tools.readInt(buff, off);
			off += 4;
			
			keys[i] = key;
			res_rids[i] = rid;
			lengths[i] = length;
			
			Tools.print("rms init res , rid:" + res_rids[i] + ", key:" + keys[i] + ", length ; " + length);
		}
		
	}
	
	/**
	 * Linear search that returns the first index whose key equals key, or -1; key must not be
	 * null, since equals is called on it.
	 */
	int getKeyIndex(String key){
		for(int i = 0; i < keys.length; i++) {
			if (key.equals(keys[i])) {
				return i;
			}
		}
		return -1;
	}

	boolean hasKey(String key) {
		if(getKeyIndex(key) == -1){
			return false;
		}
		return true;
	}

	/**
	 * Appends one entry to the three index arrays by copying them into arrays one longer, then
	 * rewrites the index record. rid is kept as a short, so only its low 16 bits are stored.
	 */
	boolean addRes(String key, int rid, int length) throws Exception {
		open();
		int len = keys.length;
		if (len != res_rids.length) {
			Tools.print("rms res error!!");
			
		}
		Tools.print("rms add res key : " + key + ", rid " + rid);
		String[] newkeys = new String[len + 1];
		short[] newRids = new short[len + 1];
		int[] newLength = new int[len + 1];
		
		System.arraycopy(keys, 0, newkeys, 0, len);
		System.arraycopy(res_rids, 0, newRids, 0, len);
		System.arraycopy(lengths, 0, newLength, 0, len);
		
		newkeys[len] = key;
		newRids[len] = (short)rid;
		newLength[len] = length;
		
		keys = newkeys;
		res_rids = newRids;
		lengths = newLength;
		
		saveResIndex();
		
		close();
		
		return true;
	}

	/**
	 * Stores content[start..start+len) under key. An existing key has its record overwritten and
	 * its length updated; a new key gets a new record plus an index entry through addRes. Holding
	 * recordData's lock serializes this with any other code that locks the same buffer.
	 */
	public synchronized void saveRes(String key, byte[] content, int start, int len) {
		int dataLen = len;
		int srcoff = start;
		try {
			open();
			synchronized(recordData){
				Tools.print("rms save res , key = " + key + ", len = " + len);
				int total = 0;
				if (hasKey(key)) {
					total = getRecordstore().getNumRecords();
					int index = getKeyIndex(key);
					int rid = res_rids[index];
					Tools.print("rms save res , already has key " + key + ", rid = " + rid + ", total : " + total);
					getRecordstore().setRecord(rid, content, srcoff, dataLen);
					lengths[index] = dataLen;
					saveResIndex();
				} else {
					int rid = getRecordstore().addRecord(content, srcoff, dataLen);
					addRes(key, rid, dataLen);
				}
			}
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Writes name, password and server name as length-prefixed strings, then the sound and
     * account-type bytes, into record 1. A null name or password is written as length 0, and a
     * null svName writes nothing. Name "ab", pass "" and svName "s" give 2+4+2+0+2+2+1+1 = 14
     * bytes.
     */
    private synchronized void saveOne() {
    	try { 
    		open();
			int offset = 0;
			int len;
			if (this.m_name != null) {
				len = this.m_name.length() * 2;
			} else {
				len = 0;
			}
			
			Tools.appendShort(recordData, offset, len);
			offset += 2;
			
			if (this.m_name != null) {
				Tools.appendString(recordData, offset, this.m_name);
			}
			offset += len;
			
			if (this.m_pass != null) {
				len = this.m_pass.length() * 2;
			} else {
				len = 0;
			}
			Tools.appendShort(recordData, offset, len);
			offset += 2;
			
			if (this.m_pass != null) {
				Tools.appendString(recordData, offset, this.m_pass);
			}
			offset += len;
			
			if (this.svName != null) {
				len = this.svName.length() * 2;
				Tools.appendShort(recordData, offset, len);
				offset += 2;
				Tools.appendString(recordData, offset, this.svName);
				offset += len;
			}
			
			
			recordData[offset++] = m_sndOn;
			recordData[offset++] = m_accountType;
			
			
			recordStore.setRecord(1, recordData, 0, offset);
			close();
    	} catch (Exception e) {

    	}
    }

    /**
     * Looks up sceneId in the in-memory scene index and returns a copy of its record, sized to the
     * record length. Record id 0 is never valid, so rid 0 means not found and null is returned;
     * read errors also give null.
     */
    public byte[] loadSceneData(int sceneId) {
        int rid = 0;
        for (int i = 0; i < this.m_nscene; i++) {
            if (this.m_sceneid[i] == sceneId) {
                rid = this.m_scenerid[i];
                break;
            }
        }
        if (rid == 0) {
            return null;
        }
        byte[] data = null;
        int len = 0;
        try {
            open();
            len = getRecordstore().getRecord(rid, recordData, 0);
            close();
            data = new byte[len];
			System.arraycopy(recordData, 0, data, 0, len);
        } catch (Exception e) {
           Tools.print(e.toString());
        }
        if (data != null) {
            Tools.print("rms lenth : " + data.length);
        }
        return data;
    }
    
    /**
     * Deletes the resource record for key, drops its entry from the three index arrays and
     * rewrites the index record. Entries at indices 0 to 4 are never removed, and an unknown key
     * (-1) changes nothing except rewriting the index.
     */
    public void removeResKey(String key){
    	open();
		
		try {
			int len = keys.length;
			if (len != res_rids.length) {
				Tools.print("rms res error!!");
				
			}
			int index = getKeyIndex(key);
			if (index > 4) {
				getRecordstore().deleteRecord(res_rids[index]);
				
				String[] newkeys = new String[len - 1];
				short[] newRids = new short[len - 1];
				int[] newLength = new int[len - 1];
				for (int i = 0; i < index; i++) {
					newkeys[i] = keys[i];
					newRids[i] = res_rids[i];
					newLength[i] = lengths[i];
				}
				for  (int i = index + 1; i < len; i++) {
					newkeys[i - 1] = keys[i];
					newRids[i - 1] = res_rids[i];
					newLength[i - 1] = lengths[i];
				}
				keys = newkeys;
				res_rids = newRids;
				lengths = newLength;
				
			}
			saveResIndex();
			close();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}   	
    }

	/**
	 * Writes keys, res_rids and lengths back to record RID_GETRES in the layout initRes reads; the
	 * store must be open. A single key "ab" gives 2 + 2 + 4 + 2 + 4 = 14 bytes.
	 */
	private void saveResIndex() throws RecordStoreNotOpenException,
			InvalidRecordIDException, RecordStoreException {
		byte[] buff = new byte[8196];
		
		getRecordstore().getRecord(RID_GETRES, buff, 0);
		int off = 0;
		int num = keys.length;
		Tools.appendShort(buff, off, num);
		off += 2;
		for (int i = 0; i < num; i++) {
			int klen = keys[i].length() * 2;
			Tools.appendShort(buff, off, klen);
			off += 2;
			
			Tools.appendString(buff, off, keys[i]);
			off += klen;
			
			Tools.appendShort(buff, off, res_rids[i]);
			off += 2;
			
			Tools.appendInt(buff, off, lengths[i]);
			off += 4;
		}
	
		getRecordstore().setRecord(RID_GETRES, buff, 0, off);
	}

	/**
	 * Adds data as a new record, appends (sceneId, new id) to the in-memory index and rewrites
	 * record 4 with the whole index at 2 + 6 bytes per scene, so two scenes take 14 bytes. Saving
	 * the same sceneId twice adds a second entry, and loadSceneData returns the first match.
	 */
	public void saveSceneData(int sceneId, byte[] data, int len) {
		try {
			open();
			int rid = getRecordstore().addRecord(data, 0, len);
			Tools.print("rms save data len : " + len);
			this.m_sceneid[this.m_nscene] = (short) sceneId;
			this.m_scenerid[this.m_nscene] = rid;
			this.m_nscene++;
			int off = 0;
			Tools.appendShort(recordData, 0, this.m_nscene);
			off = 0 + 2;
			for (int i2 = 0; i2 < this.m_nscene; i2++) {
				Tools.appendShort(recordData, off, this.m_sceneid[i2]);
				off += 2;
				Tools.appendInt(recordData, off, this.m_scenerid[i2]);
				off += 4;
			}
			getRecordstore().setRecord(4, recordData, 0, off);
			close();
		} catch (Exception e) {
       		Tools.print(e.toString());
		}
	}

	/**
	 * Takes the login fields from m_parent.m_main rather than from record 1.
	 */
	public void loadUserNew() {
		m_name = m_parent.m_main.getSavedUserName();
		m_pass = m_parent.m_main.getSavedUserPass();
		svName = m_parent.m_main.getSavedSvName();
		m_sndOn = m_parent.m_main.getSavedSoundOn();
		m_accountType = m_parent.m_main.getSavedAccType();
		Tools.print("main load loadUserNew, name = " + m_name);
	}

	/**
	 * Persists the login fields through m_parent.m_main instead of the record store.
	 */
	private synchronized void saveOneNew() {
		m_parent.m_main.saveUser(m_name, m_pass, svName, m_sndOn, m_accountType);
	}

	/**
	 * Reads the record 1 layout written by saveOne. It does not open the store, so the caller must
	 * have opened it. A zero string length leaves that field's current value unchanged.
	 */
	public void loadUser() {
		try {
			int len = getRecordstore().getRecord(1, recordData, 0);
			len = Tools.readShort(recordData, 0);
			if (len > 0) {
				m_name = Tools.readString(recordData, 2, len);
				Tools.print("rms saveUser-----m_name = " + m_name);
			}
			int off = 2 + len;

			len = Tools.readShort(recordData, off);
			off += 2;
			if (len > 0) {
				m_pass = Tools.readString(recordData, off, len);
			}
			off += len;

			len = Tools.readShort(recordData, off);
			off += 2;
			if (len > 0) {
				svName = Tools.readString(recordData, off, len);
				Tools.print("read rms , svName = " + svName);
			}
			off += len;

			m_sndOn = recordData[off++];
			Tools.print("read rms , m_sndOn = " + m_sndOn);

			m_accountType = recordData[off++];
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Updates the login fields in memory and persists them through m_parent.m_main, not record 1.
	 */
	public void saveUser(String name, String pass, String svName, int sndOn,
			byte type) {
		m_name = name;
		m_pass = pass;
		Tools.print("rms saveUser-----m_name = " + m_name + ", svName = " + svName);
		this.svName = svName;
		m_sndOn = (byte) sndOn;
		m_accountType = type;

		saveOneNew();
	}
}
