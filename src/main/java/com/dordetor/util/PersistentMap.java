package com.dordetor.util;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * This is a storage object using a map of String to String to store data in the
 * phone's record store.
 *
 */

public class PersistentMap {
  /**
   * Kept only in memory. Changes reach the record store only when save is called.
   */
  private Hashtable entries = new Hashtable();
  private RecordStore store;

  /**
   * <p>Constructs a new instance of PersistentMap using the given record store
   * name.
   *
   * @param name the name of the record store to use
   * @throws RecordStoreException if the record store cannot be opened
   */
  private PersistentMap(String name) throws RecordStoreException {
    // The second argument true creates the record store if it does not exist yet.
    this.store = RecordStore.openRecordStore(name, true);
  }
  
  /**
   * Errors while closing are ignored.
   */
  public void close() {

    try {
      this.store.closeRecordStore();
    }
    catch (RecordStoreNotOpenException rsnoe) {}
    catch (RecordStoreException rse) {}

  }

  /**
   * Saves the map to the record store.
   *
   */
  public void save() {
    // Each entry is written as one length byte and the key bytes, then one length byte and the
    // value bytes. For example, key "WinCount" with value "3" gives 8, the eight key bytes, 1,
    // then '3'.
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    for ( Enumeration keys = this.entries.keys()
        ; keys.hasMoreElements()
        ; ) {
      String key = (String)keys.nextElement();
      byteOut.write((byte)key.length());
      byteOut.write(key.getBytes(), 0, key.length());
      String value = (String)this.entries.get(key);
      byteOut.write((byte)value.length());
      byteOut.write(value.getBytes(), 0, value.length());
    }
    // The whole map lives in one record. The first save adds it, and later saves overwrite record
    // id 1.
    if (this.getRecordCount() == 0) {
      this.addRecord(byteOut.toByteArray());
    }
    else {
      this.writeRecord(byteOut.toByteArray());
    }
  }

  private void writeRecord(byte[] data) {
    try {
      this.store.setRecord(1, data, 0, data.length);
    }
    catch (RecordStoreNotOpenException rsnoe) {}
    catch (InvalidRecordIDException irie) {}
    catch (RecordStoreException rse) {}
  }

  private void addRecord(byte[] data) {
    try {
      this.store.addRecord(data, 0, data.length);
    }
    catch (RecordStoreNotOpenException rsnoe) {}
    catch (RecordStoreException rse) {}
  }

  /**
   * Retrieves the value for the given key. Returns null if the given key is not
   * found.
   *
   * @param key the key to search for
   * @return the value
   */
  public String get(String key) {
    return (String)this.entries.get(key);
  }

  /**
   * Puts the given key-value pair in the map. If the given key already exists,
   * then the value is changed to the given value.
   * 
   * @param key the key to update or add
   * @param value the value to set
   */
  public void put(String key, String value) {
    this.entries.put(key, value);
  }

  /**
   * Opens a persistent map using the given record store file name. If the
   * record store does not exist, it is created. If the creation or loading
   * fails, <code>null</code> is returned.
   * 
   * @param name the name of the record store
   * @return a PersistentMap instance, or <code>null</code> if the creation
   *          fails
   * @see javax.microedition.rms.RecordStore.openRecordStore
   */
  public static PersistentMap open(String name) {
    PersistentMap store = createStore(name);
    // A store that opens but cannot be loaded is dropped, so callers get either null or a loaded
    // map.
    if (store != null && !store.loadStore()) {
      store = null;
    }
    return store;
  }

  private boolean loadStore() {
    boolean success = true;
    // A count of -1 means the store could not be read and loading fails. Zero records succeeds
    // with an empty map. Only a count of exactly 1 is parsed.
    byte recordCount = this.getRecordCount();
    if (recordCount == -1) {
      success = false;
    }
    else if (recordCount == 1) {
      success = this.readAndParse();
    }
    return success; 
  }

  private boolean readAndParse() {
    byte[] data = this.readRecord(); 
    // A failed read makes open return null.
    return data != null && this.parseEntries(data);
  }

  private boolean parseEntries(byte[] data) {
    int pos = 0;
    // Reads the layout written by save, turning each byte into one char.
    while (pos < data.length) {
      byte keyLength = data[pos++];
      int end = pos + keyLength;
      StringBuffer keyBuf = new StringBuffer();
      while (pos < end) {
        keyBuf.append((char)data[pos++]);
      }
      byte valueLength = data[pos++];
      end = pos + valueLength;
      StringBuffer valueBuf = new StringBuffer();
      while (pos < end) {
        valueBuf.append((char)data[pos++]);
      }
      // If a key repeats, the last value read wins.
      this.entries.put(keyBuf.toString(), valueBuf.toString());
    }
    return true;
  }

  private byte[] readRecord() {
    byte[] data = null;
    try {
      data = this.store.getRecord(1);
    }
    catch (RecordStoreNotOpenException rsnoe) {}
    catch (InvalidRecordIDException irie) {}
    catch (RecordStoreException rse) {}
    return data;
  }

  private byte getRecordCount() {
    // Stays -1 when the store is not open, which loadStore treats as failure.
    byte recordCount = -1;
    try {
      recordCount = (byte)this.store.getNumRecords();
    } catch (RecordStoreNotOpenException rsnoe) {}
    return recordCount;
  }

  private static PersistentMap createStore(String name) {
    PersistentMap store = null;
    try {
      // Any RecordStoreException from opening makes open return null.
      store = new PersistentMap(name);
    }
    catch (RecordStoreException rse) {}
    return store;
  }
}
