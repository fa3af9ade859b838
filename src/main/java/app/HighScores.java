/*
 * Loads the high-score table from the record store "DiamondMines" into three parallel static
 * arrays, then orders it by score, highest first. load sizes the arrays with recordCount, reads
 * each record as a UTF string followed by an int, and calls sortByScore. The arrays are static, so
 * every instance shares one table, and sortByScore needs load to have filled them first.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class HighScores {
    RecordStore recordStore;
    String storeName = "DiamondMines";
    public static String[] names;
    public static int[] ids;
    public static int[] scores;

    public HighScores() {
        try {
            // Passing true creates the store when it does not exist yet. A failure is only
            // printed, so recordStore can stay null.
            recordStore = RecordStore.openRecordStore(storeName, true);
        } catch (Exception rs) {
            System.out.println("Exception in Open RecordStore.");
        }
    }
    public final void load(){
        try {
            
            recordStore = RecordStore.openRecordStore(storeName, true);
            // No filter and no comparator are given, so records arrive in an order the platform
            // picks; sortByScore fixes the order afterwards.
            RecordEnumeration itemRecords = recordStore.enumerateRecords( null, null, true);
            // Reopens the same store to count its records, so each slot filled by the loop below
            // has a matching array entry.
            int count=recordCount();
            
            names=null;
            scores=null;
            ids=null;
            
            HighScores.ids=new int[count];
            HighScores.names=new String[count];
            HighScores.scores=new int[count];
            
            int counter=0;
            while (itemRecords.hasNextElement()) {
                // Each record must be laid out as writeUTF name then writeInt score, in that
                // order, or the reads below throw and end the loop.
                int n = itemRecords.nextRecordId();
                byte itemBytes[] = recordStore.getRecord(n);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(itemBytes);
                DataInputStream inputDataStream = new DataInputStream(inputStream);
                
                HighScores.ids[counter]=n;
                HighScores.names[counter]=inputDataStream.readUTF();
                HighScores.scores[counter]=inputDataStream.readInt();

                counter++;
            }
            recordStore.closeRecordStore();
            
            /* lets sort now */
            sortByScore();
            
        } catch (Exception rs) {
            System.out.println("Exception in reading record into RMS." + rs);
            // A read that fails part way still closes the store it opened.
            try {
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
    /**
     * Exchange sort, O(n²): for each slot i, any later score larger than scores[i] is swapped into
     * slot i, and its name moves with it. Example: scores {3,9,5} become {9,3,5} after i=0 and
     * {9,5,3} after i=1.
     */
    public  static void sortByScore(){
        for(int i=0;i<names.length;i++)
        {
            for(int j=i+1;j<names.length;j++)
            {
                if(HighScores.scores[j]>HighScores.scores[i])
                {
                    int temp = HighScores.scores[j];
                    HighScores.scores[j]=HighScores.scores[i];
                    HighScores.scores[i]=temp;
                    
                    String tempString= HighScores.names[j];
                    HighScores.names[j]=HighScores.names[i];
                    HighScores.names[i]=tempString;
                }
            }
        }
    }
    /**
     * Returns 0 when the store cannot be opened, because the exception is swallowed before size is
     * assigned.
     */
    public final int recordCount() {
        int size=0;
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            size=recordStore.getNumRecords();
        } catch (Exception rs) {
            
        }
        return size;
    }    
}
