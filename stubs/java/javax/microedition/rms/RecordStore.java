// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's RecordStore, each store one file in the app's
// private storage (files/rms/<application name>/<store>), rewritten on every change.
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import javax.microedition.midlet.MIDlet;

public class RecordStore {
	private static String appName = "midlet";
	private static final Map<String, RecordStore> open = new HashMap<>();
	private final String name;
	private final File file;
	private final TreeMap<Integer, byte[]> records = new TreeMap<>();
	private int nextId = 1;
	private int opens;

	private RecordStore(String name, File file) {
		this.name = name;
		this.file = file;
	}

	public static void setApplicationName(String name) {
		appName = name;
	}

	/**
	 * The name is not checked here, unlike MIDP, which throws IllegalArgumentException for an
	 * invalid name, such as one longer than 32 characters.
	 */
	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		synchronized (open) {
			File dir = new File(MIDlet.getActivity().getFilesDir(), "rms/" + appName), f = new File(dir, name);
			RecordStore rs = open.get(f.getPath());
			if (rs == null) {
				rs = new RecordStore(name, f);
				if (rs.file.exists()) {
					rs.load();
				} else if (createIfNecessary) {
					dir.mkdirs();
					rs.save();
				} else {
					throw new RecordStoreNotFoundException(name);
				}
				open.put(f.getPath(), rs);
			}
			rs.opens++;
			return rs;
		}
	}

	public void closeRecordStore() throws RecordStoreException {
		synchronized (open) {
			check();
			if (--opens == 0) {
				open.remove(file.getPath());
			}
		}
	}

	public synchronized int getNumRecords() throws RecordStoreNotOpenException {
		check();
		return records.size();
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		check();
		// A null data array throws NullPointerException here, whereas MIDP accepts null with
		// numBytes 0 as an empty record.
		records.put(nextId, Arrays.copyOfRange(data, offset, offset + numBytes));
		nextId++;
		save();
		return nextId - 1;
	}

	public synchronized void setRecord(int id, byte[] data, int offset, int numBytes) throws RecordStoreException {
		get(id);
		records.put(id, Arrays.copyOfRange(data, offset, offset + numBytes));
		save();
	}

	public synchronized int getRecord(int id, byte[] buffer, int offset) throws RecordStoreException {
		byte[] r = get(id);
		System.arraycopy(r, 0, buffer, offset, r.length);
		return r.length;
	}

	public synchronized void deleteRecord(int id) throws RecordStoreException {
		get(id);
		records.remove(id);
		save();
	}

	private void check() throws RecordStoreNotOpenException {
		if (opens <= 0) {
			throw new RecordStoreNotOpenException(name);
		}
	}

	private byte[] get(int id) throws RecordStoreException {
		check();
		byte[] r = records.get(id);
		if (r == null) {
			throw new InvalidRecordIDException(name + " #" + id);
		}
		return r;
	}

	private void load() throws RecordStoreException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			nextId = in.readInt();
			for (int n = in.readInt(); n > 0; n--) {
				int id = in.readInt();
				byte[] r = new byte[in.readInt()];
				in.readFully(r);
				records.put(id, r);
			}
		} catch (IOException e) {
			throw new RecordStoreException(name + ": " + e);
		}
	}

	private void save() throws RecordStoreException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(nextId);
			out.writeInt(records.size());
			for (Map.Entry<Integer, byte[]> e : records.entrySet()) {
				out.writeInt(e.getKey());
				out.writeInt(e.getValue().length);
				out.write(e.getValue());
			}
		} catch (IOException e) {
			throw new RecordStoreException(name + ": " + e);
		}
	}
}
