/*
 * Keeps the puzzle's stage progress in a SQLite file copied from the app's assets, and reads and
 * updates its one table, mathtable. Each query method first calls openDatabase, which opens the
 * file at databasePath once and keeps the handle, then runs its SQL through the helper's own
 * getWritableDatabase. The file must already exist before any query, which StartActivity ensures
 * through prepareDatabase; onCreate and onUpgrade do nothing, so the table comes only from that
 * copy. Stage status is a string code: checkAnswer and completeStage mark the solved row and set
 * the row with the next id to "2".
 */
package com.Game.MathPuzzle.Activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.Game.MathPuzzle.model.StageItem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MathDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The folder of the helper's own database file, set in the constructor. copyFromAssets writes
     * here and openDatabase reads from here, so both must agree.
     */
    public static String databasePath = "data/data/com.Game.MathPuzzle/databases/";
    /**
     * Used both as the asset name that copyFromAssets reads and as the file name under
     * databasePath.
     */
    public static String databaseName="math.sqlite";
    /**
     * Handle opened by openDatabase and closed by close; while it is open, openDatabase returns at
     * once.
     */
    private SQLiteDatabase openedDatabase;
    private Context context;
    /**
     * loadStages clears and refills this one list and returns it, so a caller holding an earlier
     * result sees it emptied and refilled.
     */
    ArrayList<StageItem> stages=new ArrayList<>();
    public MathDatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
        this.context=context;
        // Overwrites the static default with the context's real databases folder; being static,
        // the value set by the newest helper is what every caller reads.
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";
    }

    /**
     * Left empty: the table comes from the asset copy, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * mode and level go into the SQL without quotes, so they must be numeric strings, as
     * Stagelevel passes them. Each row's first nine columns are read as strings into a StageItem,
     * in the order the query returns them.
     */
    public ArrayList<StageItem> loadStages(String mode,String level){
        openDatabase();
        stages.clear();
        String selectQuery = "" +
                "SELECT * " +
                "FROM mathtable where mode = "+mode+" and level = "+level;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // An empty result leaves the list empty rather than null.
        if(cursor != null && cursor.moveToFirst()) {
            do {
                StageItem item = new StageItem(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),
                        cursor.getString(4),cursor.getString(5),cursor.getString(6),
                        cursor.getString(7),cursor.getString(8));
                stages.add(item);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return stages;
    }
    /**
     * Opening once lets the helper create the databases folder and its file, so copyFromAssets has
     * a folder to write into.
     */
    public void prepareDatabase() {
        this.getReadableDatabase();
        // Closed before the copy, so the next open reads the copied file and not the empty one.
        this.close();
        copyFromAssets();
    }
    /**
     * Sets status "4" on the row with this id; only when that changed a row is the row with id + 1
     * set to "2", e.g. "7" unlocks 8. If no row has id + 1, the second update changes nothing, yet
     * true is still returned.
     */
    public boolean completeStage(String id){
        openDatabase();
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put("status", "4");
        long result = database.update("mathtable", newValues, "id =?", new String[]{id});
        if(result > 0){
            ContentValues values = new ContentValues();
            values.put("status", "2");
            database.update("mathtable", values, "id =?", new String[]{""+(Integer.parseInt(id)+1)});
            return true;
        }
        return false;
    }
    /**
     * The answer is bound as a parameter and must equal the row's ans column for this id; with no
     * match, false is returned and nothing changes. On a match the row gets status "1" and the
     * given star count.
     */
    public boolean checkAnswer(String id ,String answer,String status , String nextId , int star){
        openDatabase();
        String selectQuery = "" +
                "SELECT id from mathtable where id = "+id+" and ans = ?";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{answer});
        if(cursor != null && cursor.moveToFirst()){
            ContentValues newValues = new ContentValues();
            newValues.put("status", "1");
            newValues.put("star", star);
            long result = database.update("mathtable", newValues, "id =?", new String[]{id});
            if(result > 0){
                // Unlocks id + 1 only when the passed status is neither "1" nor "4" and this is
                // not the last stage: id "5", status "2", nextId "12" sets row 6 to "2", while
                // status "1" sets nothing.
                if(!status.equals("1") && !id.equals(nextId)&&!status.equals("4")) {
                    ContentValues values = new ContentValues();
                    values.put("status", "2");
                    database.update("mathtable", values, "id =?", new String[]{"" + (Integer.parseInt(id) + 1)});
                }
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }
    /**
     * Adds the star column over every row of this mode and level; the query yields a single row,
     * whose first column is read as an int.
     */
    public int getTotalStars(String mode,String level){
        openDatabase();
        int total = 0;
        String selectQuery = "SELECT sum(star) FROM mathtable where mode = "+mode+" and level = "+level;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if(cursor != null && cursor.moveToFirst()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        return total;
    }
    /**
     * Copies in 1 KB chunks and overwrites any file already at the path. An IOException is only
     * logged, so the caller is not told when the copy fails part way.
     */
    public void copyFromAssets() {
        try {
            InputStream databaseInputStream = this.context.getAssets().open(databaseName);
            String databaseOutPutPath = databasePath + databaseName;
            OutputStream myOutput = new FileOutputStream(databaseOutPutPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = databaseInputStream.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            databaseInputStream.close();
        }
        catch (IOException e) {
            Log.v("error", e.toString());
        }
    }
    public void openDatabase() {
        Log.e("sync","open");
        // An open handle is kept, so each query does not open the file once more.
        if (openedDatabase != null && openedDatabase.isOpen()) {
            return;
        }
        String myPath = databasePath + databaseName;
        // Opened read-write without a create flag, so the file must already be at databasePath.
        openedDatabase = SQLiteDatabase.openDatabase(myPath, null,  SQLiteDatabase.OPEN_READWRITE);
    }
    /**
     * Closes the kept handle as well as the helper's own, so the next openDatabase opens the file
     * again.
     */
    @Override
    public synchronized void close() {
        if (openedDatabase != null) {
            openedDatabase.close();
        }
        Log.e("sync","close");
        super.close();
    }

    /**
     * Sets status 2 on the first id the query returns for this mode and level; with no rows
     * nothing is updated.
     */
    public void unlockFirstStage(String mode, String level){
        openDatabase();
        String selectQuery = "" +
                "SELECT id " +
                "FROM mathtable where mode = "+mode+" and level = "+level;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if(cursor != null && cursor.moveToFirst()){
            database.execSQL("update mathtable set status = 2 where id = "+cursor.getInt(0));
        }
        cursor.close();
    }
}
