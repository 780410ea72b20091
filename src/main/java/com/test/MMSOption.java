/*
 * Loads the parts of one MMS from the platform's MMS part provider and stores them on a
 * SmsMmsIMMessage as two parallel arrays. content[i] holds either the part's text or its part _id
 * as a string, and contentType[i] holds the type code for that part. When the query returns no
 * rows, a single placeholder entry is stored instead.
 */
package com.test;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MMSOption {
    public static final String URI = "content://mms/part/";
    private static final String ID = "_id";
    private static final String SEQ = "seq";
    private static final String CT = "ct";
    private static final String STRTEXT = "text";
    /* ct tab */
    private static final String STR_AUDIO = "audio";
    private static final String STR_IMAGE = "image";
    private static final String STR_VIDEO = "video";

    private static final String SELECTHEAD = "mid='";
    private static final String SELECTEND = "'";
    private static final int TEXT = 0;
    private static final int IMAGE = 1;
    private static final int AUDIO = 2;
    private static final int VIDEO = 3;

    /**
     * Only rows whose seq column is 0 are kept, in cursor order. Each kept row adds one entry to
     * both lists, so the lists stay the same length and index i in one matches index i in the
     * other.
     */
    public static void selectById(Context context, int id, SmsMmsIMMessage sms) {
        List<Integer> listType = new ArrayList<Integer>();
        List<String> mmsList = new ArrayList<String>();
        Cursor cur = context.getContentResolver().query(Uri.parse(URI), null, SELECTHEAD + id + SELECTEND, null, null);
        String[] content;
        int[] type;
        if (cur.moveToFirst()) {
            do {
                int partId = cur.getInt(cur.getColumnIndex(ID));
                int seq = cur.getInt(cur.getColumnIndex(SEQ));
                if (seq == 0) {
                    String ct = cur.getString(cur.getColumnIndex(CT));
                    // Text is tested first and with contains, so "text/plain" becomes TEXT with
                    // its body taken from the text column. "image/jpeg" becomes IMAGE, and a ct
                    // such as "application/smil" falls through to CONTENT_TYPE_OTHER (10).
                    if (ct.contains(STRTEXT)) {
                        listType.add(TEXT);
                        mmsList.add(cur.getString(cur.getColumnIndex(STRTEXT)));
                    } else {
                        if (ct.startsWith(STR_IMAGE)) {
                            listType.add(IMAGE);
                        } else if (ct.startsWith(STR_AUDIO)) {
                            listType.add(AUDIO);
                        } else if (ct.startsWith(STR_VIDEO)) {
                            listType.add(VIDEO);
                        } else {
                            listType.add(SmsMmsIMMessage.CONTENT_TYPE_OTHER);
                        }
                        // Non-text parts keep only their part id, so the media itself is not read
                        // here.
                        mmsList.add(String.valueOf(partId));
                    }
                }
            } while (cur.moveToNext());
            int size = mmsList.size();
            content = new String[size];
            type = new int[size];
            for (int i = 0; i < size; i++) {
                content[i] = mmsList.get(i);
                type[i] = listType.get(i);
            }
        } else {
            // no parts yet: mark the message as still waiting for download
            content = new String[]{"http://waitdownload"};
            type = new int[1];
            type[0] = 111;
        }
        cur.close();
        sms.content = content;
        sms.contentType = type;
    }

}
