/*
 * Keeps two integer options in a record store as one record of two ints. The constructor loads
 * them into the static fields when the store has records, or else writes the pair 1, 1.
 * writeOptions overwrites a record of a non-empty store or adds the first one, and readOptions
 * reads every record in id order.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class BuyAppOptions
{
    
    /**
     * Both start at 1 and then hold the pair from the last record readOptions read.
     */
    public static int buyOptionFirst = 1, buyOptionSecond = 1;
    public BuyAppOptions()
    {
    	super();
        if(hasSavedRecords())
        {
            readOptions();
        }
        else
        {
            writeOptions(1, 1);
        }
    }

    /**
     * Opening with create set to true makes an empty store when none exists, so a first run
     * returns false and the constructor writes the defaults.
     */
    private static boolean hasSavedRecords()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("GemsNJewels320_WS", true);
            int i = rs.getNumRecords();
            return i > 0;
        }
        catch(RecordStoreException ex)
        {
            ex.printStackTrace();
        }
        return false;
    }
    protected static void writeOptions(int buyOptionFirst,int buyOptionSecond)
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("GemsNJewels320_WS", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(buyOptionFirst);
            dos.writeInt(buyOptionSecond);
            dos.flush();
            byte[] dataArray = baos.toByteArray();
            if(rs.getNumRecords() > 0)
            {
                RecordEnumeration re = rs.enumerateRecords(null, null, true);
                // id ends as the last id the enumeration returns, and that record is overwritten,
                // so the record count stays the same.
                int id = 1;
                while(re.hasNextElement())
                    id = re.nextRecordId();
                rs.setRecord(id, dataArray, 0, dataArray.length);
            } else
            {
                rs.addRecord(dataArray, 0, dataArray.length);
            }
            baos.reset();
            baos.close();
            dos.close();
            rs.closeRecordStore();
        }
        catch(Exception e)
        {
            System.out.println("Problen in writeInBuyAppOptionDB=" + e);
        }
    }

    protected static void readOptions()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("GemsNJewels320_WS", true);
            byte dataArray[] = new byte[1000];
            ByteArrayInputStream bais = new ByteArrayInputStream(dataArray);
            DataInputStream dis = new DataInputStream(bais);
            for(int i = 1; i <= rs.getNumRecords(); i++)
            {
                rs.getRecord(i, dataArray, 0);
                buyOptionFirst = dis.readInt();
                buyOptionSecond = dis.readInt();
                // Resetting moves the stream back to the buffer's start for the next record, so
                // the last record read sets the fields.
                bais.reset();
            }

            bais.close();
            dis.close();
            rs.closeRecordStore();
        }
        catch(Exception e)
        {
            System.out.println("Problen in readBuyAppOptionDB=" + e);
        }
    }

}
