package com.taltavik.game;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordSettings
{
	/**
	 * instanse of RecordSettings object
	 */
    private static RecordSettings instance;
    /**
	 * recodes hash table 
	 */
    private Hashtable records;

    /**
     * Constructor of this class
     */
    public RecordSettings() 
    {
        instance = this;
        records = new Hashtable();
        loadRecords();
    }

    /**
     * returen string value for a given key
     * @param key 
     * @return String Value
     */
    private String lookup(String key)
    {
		return (String)records.get(key);
	}
    
    /**
     * Puts string value for a given key to records hash table
     * @param key String key
     * @param value string value
     */
    private void putValue(String key, String value)
    {
        // Null values are stored as empty strings because Hashtable rejects null.
        if(value == null) value = "";
        records.put(key, value);
    }

    /**
     * Reads the values for keys stored in the records
     */
    private void loadRecords()
    {
        RecordStore rs = null;
        RecordEnumeration re = null;
        try
        {
            // Each record holds one "key|value" string; the value is everything after the first
            // '|', so keys must not contain '|'.
            rs = RecordStore.openRecordStore("recordStore", true);
            re = rs.enumerateRecords(null, null, false);
            for(; re.hasNextElement(); ) {
            	byte[] b = re.nextRecord();
                String s = new String(b);//=key|value
                int separator = s.indexOf('|');
                // A record without '|' gives separator = -1 and throws, which ends loading silently at
                // that record.
                putValue(s.substring(0, separator), s.substring(separator + 1));
            }
        }
        catch(Exception _ex) {}
        finally
        {
            if(re != null)
                re.destroy();
            if(rs != null)
                try {
					rs.closeRecordStore();
				} catch (Exception e) {
				}
        }
    }

    /**
     * Stores key value pair to the records store
     * @param key String key
     * @param value String value
     */
    public static void put(String key, String value)
    {
        // Every put rewrites the whole store, and instance must have been set by constructing
        // RecordSettings first.
        instance.putValue(key, value);
        instance.save();
    }

    /**
     * Writes key value pair to the records store
     */
    private void save()
    {
        RecordStore rs = null;
        RecordEnumeration re = null;
        try
        {
            rs = RecordStore.openRecordStore("recordStore", true);
            re = rs.enumerateRecords(null, null, false);
            // The existing records are deleted only once every new one is written; if a write
            // fails, the new ones go and the stored settings stay as they were.
            int[] old = new int[re.numRecords()];
            for (int i = 0; i < old.length; i++)
				old[i] = re.nextRecordId();

            byte[] b;
            String s;
            int[] added = new int[records.size()];
            int count = 0;
            try {
            for (Enumeration keys = records.keys(); keys.hasMoreElements();) 
            {
                String key = (String)keys.nextElement();
                s = lookup(key);
                b = (key + "|" + s).getBytes();
                added[count] = rs.addRecord(b, 0, b.length);
                count++;
            }
            } catch (Exception e) {
                while (count > 0)
                    rs.deleteRecord(added[--count]);
                throw e;
            }
            for (int i = 0; i < old.length; i++)
				rs.deleteRecord(old[i]);

        }
        catch(Exception _ex) {}
        finally
        {
            if(re != null)
                re.destroy();
            if(rs != null)
                try
                {
                    rs.closeRecordStore();
                }
                catch(Exception _ex) { }
        }
    }

    /**
     * returns string value for a given key
     * @param key String key
     * @return String Value
     */
    public static String get(String key)
    {
        return instance.lookup(key);
    }
}
