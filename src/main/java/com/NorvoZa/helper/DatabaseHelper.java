package com.NorvoZa.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.model.ChatingMsg;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.TimeAgo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value sends existing files through the column upgrade in createDatabase.
     * onUpgrade does nothing.
     */
    public static final int DATABASE_VERSION = 2;

    //attributes
    public static final String TABLE_CHAT_MESSAGE = "chatMessage";
    
    public static final String TABLE_LAST_ADDED_DATE = "last_added_date";
    
    public static final String USER_ID = "user_id";
    
    public static final String ID = "Id";
    
    public static final String LAST_DATE = "lastDate";
   
    public static final String MSG_ID = "msgId";
    
    public static final String MSG = "msg";
    
    public static final String POST_ID = "postId";
    
    public static final String MSG_BEHAVIOUR = "msgBehaviour";
    
    public static final String MSG_TYPE = "msgType";
    
    public static final String MSG_DATE = "msgDate";
    
    public static final String SENDER = "sender";
    
    public static final String RECEIVER = "receiver";
    
    public static final String ISREAD = "isRead";
    
    public static final String ISSECTION = "issection";
    
    public static final String TOTAL_COUNT = "totalCount";
    
    public static final String LAST_DATE_ID = "id";
    
    //media file local and server path for download, upload and display
    public static final String MEDIA_PATH_LOCAL = "mediaPathLocal";
    
    public static final String MEDIA_PATH_SERVER = "mediaPathServer";
    
    public static final String MEDIA_STATUS_2 = "mediaStatus";
    
    public static final String THUMB = "thumb";

    public static final String ISRECALL = "isRecall";   //撤回标志

    private SQLiteDatabase myDataBase;
    private Context context = null;
    TimeAgo timeAgo = null;

    public DatabaseHelper(Context context) {
        // This file name must match the hard-coded path used by checkDataBase, copyDataBase and
        // openDatabase.
        super(context, "chat_database.sqlite", null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDatabase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Creating and closing the database through the helper ensures the databases directory
            // and file exist before the asset copy overwrites them.
            this.getReadableDatabase();
            try {
                this.close();
                copyDataBase();
                closeDataBase();
            } catch (IOException e) {
                // A copy failure becomes an Error, so callers catching IOException will not see
                // it.
                throw new Error("Error copying database");
            }
        } else {
            myDataBase = SQLiteDatabase.openDatabase("/data/data/com.NorvoZa/databases/chat_database.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
            int dbVersion = myDataBase.getVersion();

            //If database version is lower then needed then alter cols
            if (dbVersion < DATABASE_VERSION) {

                //alter columns
                String query = "ALTER TABLE chatMessage ADD COLUMN isRecall";
                myDataBase.execSQL(query);
                myDataBase.setVersion(DATABASE_VERSION);

            }
            closeDataBase();
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = "/data/data/com.NorvoZa/databases/chat_database.sqlite";
            File file = new File(myPath);
            // The file only counts as present if it can also be opened read-write. An open failure
            // returns false, and createDatabase then copies the asset again.
            if (file.exists() && !file.isDirectory()) {
                checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled. This is done by transfer ByteStream.
     */
    private void copyDataBase() throws IOException {
        // Path to the just created empty db
        String outFileName = "/data/data/com.NorvoZa/databases/chat_database.sqlite";
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open("chat_database.sqlite");
        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. The last chunk may be shorter
        // than the buffer, so only length bytes are written.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // Close the streams
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    /**
     * Open the database.
     */
    public void openDatabase() throws SQLException {
        String myPath = "/data/data/com.NorvoZa/databases/chat_database.sqlite";
        // Each call replaces the shared myDataBase handle. Every public method opens and closes it
        // per call, so helpers that use the field have to run between those two calls.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Close the database.
     */
    public void closeDataBase() throws SQLException {
        myDataBase.close();
    }

    /**
     * This is fired when a completely fresh installation is performed. We don't need this because we already have our database in the assets folder. If we want to persist other information
     * we'd need this method.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * This is executed when an upgrade to your app is performed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * @return true if db is empty, means if there is no record available in table.
     */
    public boolean isDatabaseBalnk() {

        openDatabase();

        String query = "select * from " + TABLE_CHAT_MESSAGE;
        Cursor cur = myDataBase.rawQuery(query, null);

        boolean blank = true;
        int count = cur.getCount();
        cur.close();
        if (count > 0) {
            blank = false;
            closeDataBase();
        } else {
            closeDataBase();
        }
        return blank;
    }

    /**
     * @param values    values of the new row.
     * @param tableName table the row is inserted into.
     * @return row id of the inserted row, or -1 on error.
     */
    public long insertRecord(ContentValues values, final String tableName) {
        long isSuccess = 0;
        openDatabase();
        // SQLiteDatabase.insert returns -1 when the row cannot be inserted.
        isSuccess = myDataBase.insert(tableName, null, values);
        closeDataBase();
        return isSuccess;
    }


    public ContentValues updateRecord(ContentValues values, String colName, String param, int msgBehaviour) {
        // An existing row takes the mediaStatus the caller passes (e.g. DOWNLOADING, or
        // NOT_DOWNLOAD after a failed download). A new row gets its status from msgBehaviour: not
        // yet transferred.
        openDatabase();
        // Existence is checked on mediaPathLocal equal to param, whatever colName is. The update
        // itself then matches rows on colName.
        if (hasRecordAvil(param)) {
            int rawsUpdted = myDataBase.update(TABLE_CHAT_MESSAGE, values, colName + "=?", new String[]{param});
            Log.v("updateRecord", "Nomber of updated rows: " + rawsUpdted);

        } else {

            if (msgBehaviour == BaseConstants.CHAT_MSG_BEHAVIOUR.RECEIVED.ordinal()) {
                values.put(MEDIA_STATUS_2, BaseConstants.MEDIA_STATUS.NOT_DOWNLOAD.ordinal());
            } else {
                values.put(MEDIA_STATUS_2, BaseConstants.MEDIA_STATUS.NOT_UPLOAD.ordinal());
            }
            myDataBase.insert(TABLE_CHAT_MESSAGE, null, values);
        }


        closeDataBase();

        // The caller gets back the same values with the chosen mediaStatus in them.
        return values;
    }


    /**
     * This uses myDataBase as it is and does not open it, so the caller must call openDatabase
     * first.
     */
    public boolean hasRecordAvil(String param2) {
        boolean hasAvil = false;
        String query = "SELECT * from " + TABLE_CHAT_MESSAGE + " where " + MEDIA_PATH_LOCAL + "=?";
        Cursor cursor = myDataBase.rawQuery(query, new String[]{param2});
        if (cursor.getCount() > 0) {
            hasAvil = true;
        }
        cursor.close();
        return hasAvil;
    }


    public List<ChatingMsg> getChatMessages(int myId, int otherPersonId, int lastElementId, int noOfRecords) {
        Cursor cursor = null;
        List<ChatingMsg> listChat = new ArrayList<ChatingMsg>();
        ChatingMsg chatting = null;
        try {

            openDatabase();
            // IFNULL turns null columns into 0 or '', so the date split below never runs on null
            // and the getters never see null.
            String queryChat = "select IFNULL(Id,0) as Id,IFNULL(msgId,0) as msgId,IFNULL(msg,'') as msg,"
                    + " IFNULL(postId,0) as postId, IFNULL(msgBehaviour,0) as msgBehaviour,IFNULL(msgType,0) as msgType,"
                    + " IFNULL(msgDate,'') as msgDate, IFNULL(sender,0) as sender,IFNULL(receiver,0) as receiver,"
                    + "IFNULL(mediaPathLocal,'') as mediaPathLocal,IFNULL(mediaPathServer,'') as mediaPathServer,IFNULL(mediaStatus,0) as mediaStatus,IFNULL(thumb,'') as thumb,IFNULL(isRecall,0) as isRecall"
                    + " from " + TABLE_CHAT_MESSAGE + " where 1=1 ";


            //If First Time Then no need to add last element id in where clause
            if (lastElementId > 0) {
                // A lastElementId of 0 or less loads the newest page. A positive value loads only
                // rows older than that Id, so passing the smallest Id already shown fetches the
                // next older page.
                queryChat += " and " + " " + ID + "<" + lastElementId;
            }


            // The two OR groups match both directions of one conversation. When myId equals
            // otherPersonId, they match every row that involves that id.
            queryChat += " and (" + SENDER + "=" + myId + " or " + RECEIVER + "=" + myId + ") and (" + SENDER + "=" + otherPersonId + " or " + RECEIVER + "=" + otherPersonId + ") ORDER BY " + ID + " DESC LIMIT " + noOfRecords + "; ";
            Log.i("TAG", "getChatMessages-queryChat=" + queryChat);


            Log.v("getChatMessages", "Query: " + queryChat);
            cursor = myDataBase.rawQuery(queryChat, null);
            BaseApplication appCon = (BaseApplication) context.getApplicationContext();
            timeAgo = appCon.timeAgo;

            // Rows come newest first, so walking from the last row back to the first builds the
            // list oldest to newest. With Ids 1 to 10, lastElementId 8 and noOfRecords 3, the
            // query returns 7, 6, 5 and the list holds 5, 6, 7.
            if (cursor != null && cursor.moveToLast()) {
                String dtPreview = null;
                do {

                    chatting = new ChatingMsg();
                    chatting.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                    chatting.setChatContentId(cursor.getInt(cursor.getColumnIndex(MSG_ID)));
                    chatting.setContent(cursor.getString(cursor.getColumnIndex(MSG)));

                    chatting.setMegBehaviour(cursor.getInt(cursor.getColumnIndex(MSG_BEHAVIOUR)));
                    chatting.setChatType(cursor.getInt(cursor.getColumnIndex(MSG_TYPE)));

                    chatting.setCreateDate(cursor.getString(cursor.getColumnIndex(MSG_DATE)));
                    chatting.setSender(cursor.getInt(cursor.getColumnIndex(SENDER)));
                    chatting.setReceiver(cursor.getInt(cursor.getColumnIndex(RECEIVER)));

                    chatting.setLocalLink(cursor.getString(cursor.getColumnIndex(MEDIA_PATH_LOCAL)));
                    chatting.setFile(cursor.getString(cursor.getColumnIndex(MEDIA_PATH_SERVER)));
                    chatting.setMediaStatus(cursor.getInt(cursor.getColumnIndex(MEDIA_STATUS_2)));

                    // The date key is the text before the first space of msgDate. The first row in
                    // the list, and each row whose key differs from the row before it, is marked
                    // as a section start.
                    String dtCurrent = cursor.getString(cursor.getColumnIndex(MSG_DATE)).split(" ")[0];
                    if (dtPreview != null) {
                        if (dtPreview.equals(dtCurrent)) {
                            chatting.setIssection(false);
                        } else {
                            chatting.setIssection(true);
                        }
                    } else {
                        chatting.setIssection(true);
                    }

                    dtPreview = dtCurrent;

                    chatting.setRecall(cursor.getInt(cursor.getColumnIndex(ISRECALL)));

                    listChat.add(chatting);

                    ContentValues values = new ContentValues();
                    values.put(ISREAD, 1);
                    // Every message loaded here is marked read, so later unread counts for this
                    // conversation exclude it.
                    myDataBase.update(TABLE_CHAT_MESSAGE, values, ID + "='" + cursor.getInt(cursor.getColumnIndex(ID)) + "'", null);
                } while (cursor.moveToPrevious());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (myDataBase != null && myDataBase.isOpen()) {
                closeDataBase();
            }
        }
        return listChat;
    }


    //Get Total No. Of chat
    public int getTotalCountOfChatHistory(int myId, int otherPersonId) {
        int totalCount = 0;
        Cursor cursor = null;

        try {


            openDatabase();

            String query = "SELECT Count(*) as " + TOTAL_COUNT + " FROM " + TABLE_CHAT_MESSAGE + " where (" + SENDER + "=" + myId + " or " + RECEIVER + "=" + myId + ") and (" + SENDER + "=" + otherPersonId + " or " + RECEIVER + "=" + otherPersonId + ")";
            Log.v("TotalCountQuery", "Query: " + query);
            cursor = myDataBase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                totalCount = cursor.getInt(cursor.getColumnIndex(TOTAL_COUNT));
            }
            cursor.close();
            closeDataBase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return totalCount;
    }

    //Get Total No. Of unread chat
    public int getTotalCountOfUnreadChatHistory(int myId, int otherPersonId) {
        int totalCount = 0;
        Cursor cursor = null;

        try {


            openDatabase();

            String query = "SELECT Count(*) as " + TOTAL_COUNT + " FROM " + TABLE_CHAT_MESSAGE + " where (" + SENDER + "=" + myId + " or " + RECEIVER + "=" + myId + ") and (" + SENDER + "=" + otherPersonId + " or " + RECEIVER + "=" + otherPersonId + ") and IsRead=0";
            cursor = myDataBase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                totalCount = cursor.getInt(cursor.getColumnIndex(TOTAL_COUNT));
            }
            cursor.close();
            closeDataBase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return totalCount;
    }


    //Check Chat
    public boolean chkDuplicateMessage(int ContentId) {
        Boolean IsDuplicate = false;
        Cursor cursor = null;
        try {

            openDatabase();

            // In SQLite, == is the same test as =. Any stored row with this msgId counts as a
            // duplicate.
            String query = "SELECT Count(*) as " + TOTAL_COUNT + " FROM " + TABLE_CHAT_MESSAGE + " where " + MSG_ID + "==" + ContentId;
            Log.v("TotalCountQuery", "Query: " + query);
            cursor = myDataBase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getInt(cursor.getColumnIndex(TOTAL_COUNT)) > 0) {
                    IsDuplicate = true;
                }
            }
            cursor.close();
            closeDataBase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return IsDuplicate;
    }

    public String getLastChatMessagesId(int senderId, int receiverId) {
        Cursor cursor = null;

        openDatabase();

        // Only one direction, from senderId to receiverId, is searched. The msgDate of the highest
        // Id is returned, or an empty string if there is none.
        String query = "SELECT " + MSG_DATE + " from " + TABLE_CHAT_MESSAGE + " where " + SENDER + "=" + senderId + " and " + RECEIVER + "=" + receiverId + " order by " + ID + " DESC";
        Log.v("TotalCountQuery", "Query: " + query);
        cursor = myDataBase.rawQuery(query, null);

        String id = "";
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDataBase();

        return id;
    }

    public String getLastDate(int user_id) {
        Cursor cursor = null;
        String date = "";

        try {
            openDatabase();
            String query = "select " + LAST_DATE + " from " + TABLE_LAST_ADDED_DATE + " where " + USER_ID + "=" + user_id;
            Log.v("TotalCountQuery", "Query: " + query);
            cursor = myDataBase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                date = cursor.getString(cursor.getColumnIndex(LAST_DATE));
            }
            cursor.close();
            closeDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public void setLastDate(int user_id, String date) {
        try {
            ContentValues values = new ContentValues();
            values.put(LAST_DATE, date);
            // isUserExitsInTable opens and closes the database itself, so it runs before
            // openDatabase here. This keeps one row per user_id, updated in place or inserted.
            if (isUserExitsInTable(user_id) == true) {
                openDatabase();
                int rawsUpdted = myDataBase.update(TABLE_LAST_ADDED_DATE, values, USER_ID + "='" + user_id + "'", null);
                Log.v("updateRecord", "Nomber of updated rows: " + rawsUpdted);
                closeDataBase();
            } else {
                openDatabase();
                values.put(USER_ID, user_id);
                myDataBase.insert(TABLE_LAST_ADDED_DATE, null, values);
                closeDataBase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isUserExitsInTable(int UserId) {
        boolean isExits = false;
        try {
            openDatabase();

            String query = "SELECT * from " + TABLE_LAST_ADDED_DATE + " where " + USER_ID + "=" + UserId;
            Log.v("TotalCountQuery", "Query: " + query);
            Cursor cursor = myDataBase.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                closeDataBase();
                isExits = true;
            } else {
                closeDataBase();
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            closeDataBase();
        }
        return isExits;
    }

    public boolean clearDatabase() {
        boolean isCleared = false;

        try {
            openDatabase();
            String query1 = "delete from " + TABLE_CHAT_MESSAGE;
            Log.v("TotalCountQuery", "Query: " + query1);
            myDataBase.execSQL(query1);
            closeDataBase();
            isCleared = true;
        } catch (Exception e) {
            e.printStackTrace();
            closeDataBase();
        }
        return isCleared;
    }

    public boolean deleteMessages(int msgId) {
        boolean isDeleted = false;

        try {
            openDatabase();
            // Only rows whose msgId equals this single value are removed.
            String query1 = "delete from " + TABLE_CHAT_MESSAGE + " where " + MSG_ID + " in (" + msgId + ")";
            Log.v("TotalCountQuery", "Query: " + query1);
            myDataBase.execSQL(query1);
            closeDataBase();
            isDeleted = true;
        } catch (Exception e) {
            e.printStackTrace();
            closeDataBase();
        }
        return isDeleted;
    }

    public boolean deleteMessages(int senderId, int ReceiverId) {
        boolean isDeleted = true;

        try {
            openDatabase();

            // Both receiver and sender must be one of the two ids, which deletes the conversation
            // in both directions. The result is true unless an exception was thrown, even if no
            // rows matched.
            myDataBase.delete(TABLE_CHAT_MESSAGE,
                    "(" + RECEIVER + " = ? OR " + RECEIVER + " = ? )"
                    + "AND"
                    + " (" + SENDER + " = ? OR " + SENDER + " = ?)",
                    new String[]{ReceiverId+"", senderId+"", ReceiverId+"", senderId+""});

            closeDataBase();
        } catch (Exception e) {
            e.printStackTrace();
            closeDataBase();
            isDeleted = false;
        }
        return isDeleted;
    }
    

    public void updateMessage(String contentId, String newContent) {

            openDatabase();
            // mark the message as recalled and replace its content
            ContentValues values = new ContentValues();
            values.put(ISRECALL, 1);
            values.put(MSG, newContent);
            String where = MSG_ID + "=?";
            // contentId is matched against msgId, not against Id.
            myDataBase.update(TABLE_CHAT_MESSAGE, values, where, new String[]{contentId});

            closeDataBase();

    }

    public void updateLastDate(){
        String CurrentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Debug.trace("CurrentDate:" + CurrentDate);
        openDatabase();
        ContentValues values = new ContentValues();
        values.put(LAST_DATE,CurrentDate);
        // An empty where clause updates every row of the table, so all users get the same
        // lastDate.
        myDataBase.update(TABLE_LAST_ADDED_DATE, values, "", null);
        closeDataBase();
    }

}
