/*
 * Downloads a chat message's media file on a background thread and keeps the message's database
 * row and object in step with the download state. onPreExecute marks the row DOWNLOADING.
 * doInBackground streams the URL into a path chosen by Utils from the message type and file name,
 * and returns the absolute path or an empty string. onPostExecute then stores DOWNLOADED with that
 * path, or NOT_DOWNLOAD with an empty path, updates the ChatingMsg to match, and broadcasts
 * "action_download_completed" with the message and a success flag. Every database update finds the
 * row by the mediaPathLocal column equal to the message's local link.
 */
package com.NorvoZa.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.model.ChatingMsg;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Class to download the file from the server based on the URL.
 */
public class DownloadFileAsync extends AsyncTask<String, String, String>
{
    /**
     * Source URL, taken from the message in the constructor; the execute() parameters are not
     * read.
     */
    String fileUrl                                 =                "";
    Context context;
    ChatingMsg chatMessage;
    BaseConstants.CHAT_MSG_TYPE chatMessageType;

    public DownloadFileAsync(Context context, ChatingMsg chatMessage)
    {
        try
        {
            this.chatMessage                       =                chatMessage;
            this.fileUrl                           =                chatMessage.getFile();
            // The stored chat type integer is used as an ordinal index into CHAT_MSG_TYPE, e.g. 0
            // picks the first constant.
            this.chatMessageType                   =                BaseConstants.CHAT_MSG_TYPE.values()[chatMessage.getChatType()];
            this.context                           =                context;
        }
        catch (Exception e)
        {
            // On failure (null message, or a type outside the enum range) the exception is
            // printed; fields assigned before it keep their values and the rest stay null.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        Log.v("onPreExecute","Start File Dwonloading : "+fileUrl);
        ContentValues values  = new ContentValues();
        values.put("mediaStatus",BaseConstants.MEDIA_STATUS.DOWNLOADING.ordinal());
        // Runs on the UI thread before the download starts, so the row shows DOWNLOADING while
        // bytes are transferred.
        BaseApplication.dbHelper.updateRecord(values, "mediaPathLocal", String.valueOf(chatMessage.getLocalLink()), chatMessage.getMegBehaviour());

    }

    @Override
    protected String doInBackground(String... params)
    {
        File filePath                               =               null;
        InputStream input                           =               null;
        OutputStream output                         =               null;

        try
        {
            URL url                                 =               new URL(fileUrl);
            URLConnection conexion                  =               url.openConnection();
            conexion.connect();
            // used to compute a 0-100% progress value
            int lengthofFile                        =               conexion.getContentLength();
            Log.d("ANDRO_ASYNC", "Length of file: " + lengthofFile);
            // openStream opens a second connection; the first one above is used only to read the
            // content length.
            input                                   =               new BufferedInputStream(url.openStream());
            Log.d("TAG", "fileUrl: " + fileUrl);
            String fileName                         =               Utils.getInstance().getFileNameFromURL(fileUrl);


            // The target path depends on the message type, so different media kinds can land in
            // different folders.
            filePath                                =               Utils.getInstance().getFilepathForDownload(chatMessageType, fileName);

            output                                  =               new FileOutputStream(filePath);

            byte data[]                             =               new byte[1024];
            long total                              =               0;
            int count;
            while ((count = input.read(data)) != -1)
            {
                // total is a long so total*100 cannot overflow int. For example, 512 bytes of a
                // 2048-byte file gives 51200/2048 = 25.
                total                              +=               count;
                // publishing the progress....
                publishProgress(""+(int)((total*100)/lengthofFile));
                output.write(data, 0, count);
            }

            output.flush();
            // Closing inside the try means a failing close on the output goes to the catch, which
            // deletes the file.
            output.close();
            input.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A file was opened, so the partial file is deleted; exists() is then false and the
            // empty result marks a failed download.
            if (output != null)
            {
                filePath.delete();
            }
        }
        finally
        {
            // Runs on every path. Closing an already closed stream has no effect under the
            // Closeable contract, so repeating the closes after success is harmless.
            closeQuietly(output);
            closeQuietly(input);
        }

        // The empty string is the failure signal that onPostExecute tests for.
        return (filePath!=null && filePath.exists())? filePath.getAbsolutePath() : "";
    }
    /**
     * Closes a stream and only prints an IOException, so cleanup in finally cannot hide the
     * method's own result; null is ignored.
     */
    private static void closeQuietly(Closeable closeable)
    {
        if (closeable == null)
        {
            return;
        }
        try
        {
            closeable.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    // logs the download progress
    @Override
    protected void onProgressUpdate(String... values)
    {
        // values[0] is the percentage string published from the download loop.
        Log.d("ANDRO_ASYNC", values[0]);
        Log.v("onProgressUpdate","Downloading: "+values[0]+"%");


    }

    @Override
    protected void onPostExecute(String filePath)
    {
        if(filePath!=null && !filePath.equalsIgnoreCase(""))
        {
            try
            {
                Log.v("onPostExecute","Finish Download : "+filePath);

                ContentValues values  = new ContentValues();
                values.put("mediaStatus",BaseConstants.MEDIA_STATUS.DOWNLOADED.ordinal());
                values.put("mediaPathLocal",filePath);
                // The update is matched on the message's old local link; the row's mediaPathLocal
                // becomes the new path, and the status is read back from the values the helper
                // returns.
                ContentValues newValues =  BaseApplication.dbHelper.updateRecord(values, "mediaPathLocal", String.valueOf(chatMessage.getLocalLink()), chatMessage.getMegBehaviour());

                chatMessage.setMediaStatus(newValues.getAsInteger("mediaStatus"));
                chatMessage.setLocalLink(filePath);

                Intent intent = new Intent();
                intent.setAction("action_download_completed");
                intent.putExtra("downloadObj",chatMessage);
                intent.putExtra("isDownload completed",true);
                context.sendBroadcast(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Any failure, whether network, file or parse, ends here with the status reset and the
            // local path cleared so the row no longer points to a file.
            ContentValues values  = new ContentValues();
            values.put("mediaStatus",BaseConstants.MEDIA_STATUS.NOT_DOWNLOAD.ordinal());
            values.put("mediaPathLocal","");
            ContentValues newValues =  BaseApplication.dbHelper.updateRecord(values, "mediaPathLocal", String.valueOf(chatMessage.getLocalLink()), chatMessage.getMegBehaviour());

            chatMessage.setMediaStatus(newValues.getAsInteger("mediaStatus"));
            chatMessage.setLocalLink("");

            Intent intent = new Intent();
            intent.setAction("action_download_completed");
            intent.putExtra("downloadObj",chatMessage);
            intent.putExtra("isDownload completed", false);
            context.sendBroadcast(intent);
            // This not-enough-space message is shown for every failed download, whatever the
            // cause.
            ToastHelper.displayInfo(context.getResources().getString(R.string.str_notEnoughSpace));
        }
    }
}
