package com.Team.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.ListView;
import android.widget.TextView;

import com.Team.R;
import com.Team.entity.New;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GardendInfoAdapterTest {

    @Test
    public void rowsFollowTheListOrderThatClickHandlersIndex() {
        ArrayList<New> news = new ArrayList<New>();
        for (String title : new String[] {"first", "second", "third"}) {
            New n = new New();
            n.setTitle(title);
            n.setTime("2012-05-0" + news.size());
            news.add(n);
        }
        GardendInfoAdapter adapter = new GardendInfoAdapter(RuntimeEnvironment.getApplication(), news);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());

        assertEquals(3, adapter.getCount());
        for (int i = 0; i < news.size(); i++) {
            android.view.View row = adapter.getView(i, null, parent);
            assertEquals(news.get(i).getTitle(), ((TextView) row.findViewById(R.id.gardend_title)).getText().toString());
            assertEquals(news.get(i).getTime(), ((TextView) row.findViewById(R.id.time)).getText().toString());
            assertSame(news.get(i), adapter.getItem(i));
        }
    }
}
