package com.file;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.Team.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

    @Test
    public void folderTapOpensItAndFileTapReportsTheFullPath() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "team");
        dir.mkdirs();
        File pic = new File(dir, "a.jpg");
        pic.createNewFile();
        final List<String> calls = new ArrayList<String>();
        View layout = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.file, null);
        FileBrowser browser = (FileBrowser) layout.findViewById(R.id.filebrowser);
        browser.setOnFileBrowserListener(new OnFileBrowserListener() {
            public void onDirItemClick(String path) {
                calls.add("dir " + path);
            }

            public void onFileItemClick(String filename) {
                calls.add("file " + filename);
            }
        });

        assertEquals("team/", browser.getAdapter().getItem(0));
        browser.performItemClick(null, 0, 0);
        assertEquals("..", browser.getAdapter().getItem(0));
        assertEquals("a.jpg", browser.getAdapter().getItem(1));
        browser.performItemClick(null, 1, 1);

        assertEquals("dir " + dir.getPath(), calls.get(0));
        assertEquals("file " + pic.getPath(), calls.get(1));
    }
}
