package com.cydanix.zilib.file;

import android.content.Context;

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


            while ((text = reader.readLine()) != null) {

                buff.append(text.trim());

            }


        } catch (FileNotFoundException e) {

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
            while ((temp = br.readLine()) != null) {
                result += temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return  result;
    }



    public static void writeFile(String path, String content, boolean append) {


        File file = new File(path);

        FileWriter temp = null;

        BufferedWriter buff = null;

        try {

            if (!file.exists()) {

                file.createNewFile();

            }

            temp = new FileWriter(file.getAbsoluteFile(), append);

            buff = new BufferedWriter(temp);

            buff.write(content);

            buff.close();


        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            IoUtils.closeQuietly(temp);

            IoUtils.closeQuietly(buff);

        }

    }

}
