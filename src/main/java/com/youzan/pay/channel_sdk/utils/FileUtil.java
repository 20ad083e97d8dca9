package com.youzan.pay.channel_sdk.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 签购单记录文件: 每行一条记录
 */
public class FileUtil {

    private static File file(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "channel_sdk");
        dir.mkdirs();
        return new File(dir, name);
    }

    public static List<String> readRecords(String name) throws IOException {
        List<String> records = new ArrayList<String>();
        File f = file(name);
        if (!f.exists()) {
            return records;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                records.add(line);
            }
        } finally {
            reader.close();
        }
        return records;
    }

    public static void writeRecord(String record, String name) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(file(name), true), "UTF-8");
        try {
            writer.write(record);
            writer.write('\n');
        } finally {
            writer.close();
        }
    }
}
