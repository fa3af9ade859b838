/*
 * Keeps the Easy and Hard opened-level counts in two static fields and persists them as one record
 * in a record store. Constructing it seeds the store with 1 and 1 when it has no records, and
 * otherwise loads the stored values into the fields; save and load are also called directly.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class OptionsStore {

	public static int easyOpenCount = 1;

	public static int hardOpenCount = 1;

	public OptionsStore() {
		if (hasRecords()) {
			load();
		} else {
			save(1, 1);
		}

	}

	/**
	 * Opening with create set to true makes the store if it is missing, so a first run answers
	 * false and the constructor seeds it; any record-store error also answers false.
	 */
	private static boolean hasRecords() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("GemsNJewels360", true);
			if (rs.getNumRecords() > 0)
				return true;
			else
				return false;
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
			return false;
		} finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreException e) {
				}
			}
		}
	}

	/**
	 * The record is two big-endian ints of 8 bytes in all: Easy's opened-level count first, then
	 * Hard's.
	 */
	protected static void save(int easyOpenCount, int hardOpenCount) {

		RecordStore store = null; // store of the opened-level counts
		byte[] optionBuf; // DB record buffer
		try {

			store = RecordStore.openRecordStore("GemsNJewels360", true);
			ByteArrayOutputStream byteOptionOut = new ByteArrayOutputStream();
			DataOutputStream dStream1 = new DataOutputStream(byteOptionOut);

			dStream1.writeInt(easyOpenCount);
			dStream1.writeInt(hardOpenCount);

			dStream1.flush();
			optionBuf = byteOptionOut.toByteArray();

			// An existing record is overwritten in place; the ID kept is the last one the
			// enumeration visits, which with a single record is that record.
			if (store.getNumRecords() > 0) {
				int recID = 1;
				// gets all records in iterator
				RecordEnumeration re1 = store.enumerateRecords(null, null,
						true);

				while (re1.hasNextElement()) {
					recID = re1.nextRecordId();

				}
				store.setRecord(recID, optionBuf, 0, optionBuf.length);

			} else {
				store.addRecord(optionBuf, 0, optionBuf.length); // adds record to dB

			}
			byteOptionOut.reset();
			byteOptionOut.close();
			dStream1.close();

		} catch (Exception e) {

			System.out.println("Problen in writeInBuyAppOptionDB=" + e);

		} finally {
			// Closed also when writing fails.
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (RecordStoreException e) {
				}
			}
		}

	}

	/**
	 * Each record from ID 1 to the record count is read into the same 1000-byte buffer, and reset
	 * puts the stream back at byte 0 before the next, so the last record read sets both fields. An
	 * exception ends the loop, leaving the fields with whatever was read until then.
	 */
	protected static void load() {
		RecordStore store;
		byte[] optionBuf = new byte[1000]; // record buffer
		ByteArrayInputStream bais;
		DataInputStream dis;

		try {
			store = RecordStore.openRecordStore("GemsNJewels360", true);
			bais = new ByteArrayInputStream(optionBuf);
			dis = new DataInputStream(bais);

			for (int i = 1; i <= store.getNumRecords(); i++) {

				store.getRecord(i, optionBuf, 0);
				easyOpenCount = dis.readInt(); // read Values

				hardOpenCount = dis.readInt();

				bais.reset();
			}

			bais.close();
			dis.close();
			store.closeRecordStore();

		} catch (Exception e) {

			System.out.println("Problen in readBuyAppOptionDB=" + e);

		}

	}
}
