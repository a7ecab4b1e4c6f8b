/*
 * Keeps a small table of scores and names in a single record of a device record store. The
 * constructor loads that record, or fills in defaults when the store has no records. Callers edit
 * the public arrays and lastRank directly, then call save to write them back. The constructor must
 * read fields in the same order that save writes them. Failures in either step are logged rather
 * than thrown.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class HighScoreStore {

  private RecordStore store;
  private String storeName = "highScore";
  private int entryCount = 5;
  /**
   * The first record added to a new record store gets ID 1, so this matches the record that the
   * first save creates.
   */
  private int recordId = 1;

  public long[] scores;
  public String[] names;

  public int lastRank;

  public HighScoreStore(){

    try{
      store = RecordStore.openRecordStore(storeName, true);
      if (store.getNumRecords() == 0){
        // Defaults are 5 entries, each with score Integer.MAX_VALUE and name "AAAAA", and lastRank
        // -1. Nothing is written until save runs.
        scores = new long[entryCount];
        for(int i=0;i<entryCount;i++) scores[i] = Integer.MAX_VALUE;
        names = new String[entryCount];
        for(int i=0;i<entryCount;i++) names[i] = "AAAAA";
        lastRank = -1;
      }
      else{
        byte[] bytes = store.getRecord(recordId);
        ByteArrayInputStream bytestream = new ByteArrayInputStream(bytes);
        DataInputStream datastream = new DataInputStream(bytestream);
        // Record layout is an int entry count, an int lastRank, then a long score and a UTF name
        // for each entry. The scores array takes its length from the stored count.
        scores = new long[datastream.readInt()];
        names = new String[entryCount];
        lastRank = datastream.readInt();
        for(int i=0; i<scores.length; i++){
          scores[i] = datastream.readLong();
          names[i] = datastream.readUTF();
        }
        //closing
        bytestream.close();
        datastream.close();
      }
    }
    catch(Exception ex){
      GameCanvas.errorMessage = 9 + ex.toString();
      ResourceUtil.log(GameCanvas.errorMessage);
    }
  }

  public final void save(){
    try{
      ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
      DataOutputStream datastream = new DataOutputStream(bytestream);
      //save
      datastream.writeInt(scores.length);
      datastream.writeInt(lastRank);
      for(int i=0; i<scores.length; i++){
        datastream.writeLong(scores[i]);
        datastream.writeUTF(names[i]);
      }
      byte[] bytes = bytestream.toByteArray();
      datastream.close();
      bytestream.close();
      //write to store
      if(store.getNumRecords() == 0){
         // With no record yet, addRecord creates record 1. Later saves replace it with setRecord,
         // so repeated saves overwrite one record instead of adding more.
         store.addRecord(bytes,0,bytes.length);
      }
      else{
        store.setRecord(recordId, bytes, 0, bytes.length);
      }
    }
    catch(Exception ex){
      GameCanvas.errorMessage = 10 + ex.toString();
      ResourceUtil.log(GameCanvas.errorMessage);
    }
  }

}
