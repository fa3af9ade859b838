package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class OptionsStore {

	public static int soundSetting = 1;

	public static int vibrationSetting = 1;

	public OptionsStore() {
		// The constructor loads the stored values, or writes the defaults of 1 and 1 when the
		// store is empty, so later saves have a record to update.
		if (hasRecords()) {
			load();
		} else {
			save(1, 1);
		}

	}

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
	 * The record is two big-endian ints of 8 bytes in all: sound first, then vibration.
	 */
	protected static void save(int soundStatus, int Vibrationstatus) {

		RecordStore dbName = null; // database for storing game options
		byte[] optionBuf; // DB record buffer
		try {

			dbName = RecordStore.openRecordStore("GemsNJewels360", true);
			ByteArrayOutputStream byteOptionOut = new ByteArrayOutputStream();
			DataOutputStream dStream1 = new DataOutputStream(byteOptionOut);

			dStream1.writeInt(soundStatus);
			dStream1.writeInt(Vibrationstatus);

			dStream1.flush();
			optionBuf = byteOptionOut.toByteArray();

			int optionRecord;
			if (dbName.getNumRecords() > 0) {
				int recID = 1;
				// gets all records in iterator
				RecordEnumeration re1 = dbName.enumerateRecords(null, null,
						true);

				// This overwrites the highest record ID found, so any older records stay
				// unchanged.
				while (re1.hasNextElement()) {
					recID = re1.nextRecordId();

				}
				optionRecord = recID;
				dbName.setRecord(optionRecord, optionBuf, 0, optionBuf.length);

			} else {
				dbName.addRecord(optionBuf, 0, optionBuf.length); // adds record to dB

			}
			byteOptionOut.reset();
			byteOptionOut.close();
			dStream1.close();

		} catch (Exception e) {

			System.out.println("Problen in writeInBuyAppOptionDB=" + e);

		} finally {
			// Closed also when writing fails.
			if (dbName != null) {
				try {
					dbName.closeRecordStore();
				} catch (RecordStoreException e) {
				}
			}
		}

	}

	protected static void load() {
		RecordStore dbName;
		byte[] optionBuf = new byte[1000]; // record buffer
		ByteArrayInputStream bais;
		DataInputStream dis;

		try {
			dbName = RecordStore.openRecordStore("GemsNJewels360", true);
			bais = new ByteArrayInputStream(optionBuf);
			dis = new DataInputStream(bais);

			// The loop reads IDs 1 through getNumRecords(), assuming they run in order with no
			// gaps; the last record read wins.
			for (int i = 1; i <= dbName.getNumRecords(); i++) {

				dbName.getRecord(i, optionBuf, 0);
				soundSetting = dis.readInt(); // read Values

				vibrationSetting = dis.readInt();

				// reset rewinds the stream to the start of the shared buffer so the next record is
				// read from offset 0.
				bais.reset();
			}

			bais.close();
			dis.close();
			dbName.closeRecordStore();

		} catch (Exception e) {

			System.out.println("Problen in readBuyAppOptionDB=" + e);

		}

	}
}
