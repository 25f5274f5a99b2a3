/*
 * Reads text files and asset files into strings, writes or appends strings to files, and resolves
 * Android Uris to file system paths. The read and write helpers catch their exceptions and print
 * stack traces instead of throwing. getPathFromUri picks a strategy by scheme and document
 * authority, and each content lookup ends in queryDataColumn, which reads the data column of the
 * first matching row.
 */
package com.cydanix.zilib.file;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.cydanix.zilib.util.common.IoUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    public static String readFile(String path) {


        StringBuffer buff = new StringBuffer();

        BufferedReader reader = null;

        try {

            reader = new BufferedReader(new FileReader(path));

            String text;


            // Each line is trimmed and appended with no separator, so "  a " followed by "b"
            // becomes "ab"; line breaks are not kept.
            while ((text = reader.readLine()) != null) {

                buff.append(text.trim());

            }


        } catch (FileNotFoundException e) {

            // A missing file gives an empty string; an IOException partway through gives the lines
            // already read.
            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            IoUtils.closeQuietly(reader);

        }

        return buff.toString();

    }

    public static String readAssetFile(Context context, String fileName) {
        String result = "";

        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            String temp;
            // Lines are joined without separators and, unlike readFile, are not trimmed.
            while ((temp = br.readLine()) != null) {
                result += temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the partial content and yields an empty string.
            result = "";
        }
        return  result;
    }



    public static void writeFile(String path, String content, boolean append) {


        File file = new File(path);

        FileWriter temp = null;

        BufferedWriter buff = null;

        try {

            // createNewFile does not create parent folders, so a missing directory ends in a
            // caught IOException and nothing is written.
            if (!file.exists()) {

                file.createNewFile();

            }

            // append true adds content at the end, while false truncates the file first;
            // FileWriter uses the platform default charset.
            temp = new FileWriter(file.getAbsoluteFile(), append);

            buff = new BufferedWriter(temp);

            buff.write(content);

            // Closing here flushes the buffered text inside the try, so a failed write reaches the
            // catch below.
            buff.close();


        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            IoUtils.closeQuietly(temp);

            IoUtils.closeQuietly(buff);

        }

    }

    /**
     * 由Uri得到本地文件路径：file:// 直接取路径，content:// 查询媒体库的_data列，
     * 相册/下载的文档Uri先换成媒体库Uri；取不到时返回null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // DocumentsContract exists only from API 19, so document Uris are recognised only on
        // KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // Media document ids have the form "type:id". For "image:42", the type selects the
                // images table and the last part, "42", becomes the _id argument; any type other
                // than video or audio falls through to images.
                String[] split = docId.split(":");
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[split.length - 1]});
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The downloads document id must be numeric; otherwise parseLong throws and
                    // the method returns null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                // Only the primary volume is mapped: "primary:Download/a.txt" becomes the external
                // storage directory plus "/Download/a.txt", and other volumes give null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            // Document Uris from any other authority return null here and never reach the generic
            // content query below.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the data column is projected and only the first row is read; if the column is
            // absent, getColumnIndexOrThrow throws, and the catch turns that into null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
