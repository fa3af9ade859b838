/*
 * Loads images from the application's resources through one lazily created shared instance, and
 * reads the first record of a named record store. loadImage turns any failure into a
 * RuntimeException that names the path, and closes the stream in a finally block. readRecord opens
 * the store (creating it if absent) and returns the first record its enumeration yields. It
 * returns null when the store is empty or a record-store error occurs, and it destroys the
 * enumeration and closes the store in finally blocks.
 */
package app;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ImageLoader {
	
	private static ImageLoader instance;

	/**
	 * The back arrow that the key-driven screens draw bottom right.
	 */
	static Image arrowImage = getInstance().loadImage("/back_0.png");
	
	private ImageLoader() {		
	}

	public static ImageLoader getInstance() {

		if (instance == null) {
			instance = new ImageLoader();
		}
		
		return instance;
	}
	
	public Image loadImage(final String path) {
		
		InputStream is = null;
		try {
			is = getClass().getResourceAsStream(path);
			return Image.createImage(is);
		} catch (Exception e) {
			throw new RuntimeException("ImageLoader failed to load image:" + path + " " + e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	public static byte[] readRecord(String aRecordName) {

		byte[] retval = null;
		RecordStore rs = null;
		RecordEnumeration ren = null;
		try {
			rs = RecordStore.openRecordStore(aRecordName, true);

			if (rs.getNumRecords() > 0) {

				ren = rs.enumerateRecords(null, null, false);

				try {
					if (ren.hasNextElement()) {
						retval = ren.nextRecord();
					}
				} finally {
					ren.destroy();
				}
			}
		} catch (RecordStoreException ex1) {

		} finally {

			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreException ex2) {
				}
			}
		}

		return retval;
	}
}
