/*
 * Persists one string, the search filter, in an app-private file named "filter" and reads it back.
 * saveFilter overwrites the whole file and loadFilter returns its contents. Both print the stack
 * trace of any I/O error and swallow it, so callers never see an exception.
 */
package com.cydanix.watch.ui.search.filter.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FilterStorage {

    public static void saveFilter(Context context, String str) {

        BufferedWriter writer = null;

        try {
            // Mode 0 is Context.MODE_PRIVATE, so the file is truncated and rewritten rather than
            // appended to.
            FileOutputStream fos = context.openFileOutput("filter", 0);
            writer = new BufferedWriter(new OutputStreamWriter(fos));

            writer.write(str);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }


    public static String loadFilter(Context context) {

        BufferedReader reader = null;

        StringBuilder sb = new StringBuilder();


        try {
            FileInputStream fs = context.openFileInput("filter");
            reader = new BufferedReader(new InputStreamReader(fs));

            String line;

            // readLine strips line terminators, so multi-line content comes back joined without
            // newlines.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A missing file throws FileNotFoundException, which is caught above, so the result is
        // then an empty string.
        return sb.toString();

    }

}
