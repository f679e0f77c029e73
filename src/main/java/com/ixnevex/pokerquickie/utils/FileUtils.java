package com.ixnevex.pokerquickie.utils;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixnevex.pokerquickie.PokerApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utils for file operations
 */
public class FileUtils {
    /**
     * The file has a fixed name at the root of external storage, so every caller shares and
     * overwrites the same file.
     */
    public static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";

    /**
     * Helper method for getting URI of temp file
     * @return temporary file URI
     */
    public static Uri getTempUri() {
        File file = getTempFile();
        if (file != null)
            return Uri.fromFile(getTempFile());
        return null;
    }

    /**
     * Helper method for getting temporary storage file
     * @return file
     */
    public static File getTempFile() {
        File file = null;
        // Returns null when external storage is not mounted. A failed createNewFile is ignored, so
        // the returned File may not exist.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        return file;
    }

    /**
     * Method for getting temp file path
     * @return path, or null if external storage is not mounted
     */
    public static String getTempFilePath(){
        String filePath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // This is the same location as getTempFile, but the file is not created.
            filePath = Environment.getExternalStorageDirectory() + "/" + TEMP_PHOTO_FILE;
        }
        return filePath;
    }

    /**
     * Helper method for copying the file at the given path into the temporary file
     * @param into - path to file
     * @return - temporary file
     */
    public static File getTempFile(String into) {
        // The temp file is overwritten (append false). Copy errors are only printed, and the temp
        // file is still returned, possibly partly written.
        File temp = getTempFile();
        String outputFileName = temp.getPath();

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(new FileInputStream(into));
            bos = new BufferedOutputStream(new FileOutputStream(outputFileName, false));
            // Copies in 1024-byte chunks. read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int count;
            while ((count = bis.read(buf)) != -1) {
                bos.write(buf, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return temp;
    }
    /**
     * Helper method to get the real path of a Uri.
     */
    public static String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Asks the provider for the DATA column. When no cursor comes back, the raw path of the
        // uri is used instead.
        Cursor cursor = PokerApp.context().getContentResolver().query(uri, projection, null, null, null);
        if(cursor != null) {
            // Only the first row is read; with no row the path is null.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String filePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
            return filePath;
        } else {
            return uri.getPath();
        }
    }
}
