/*
 * Shows one of five community-forum sections as a pull-to-refresh list and opens an article or a
 * post screen from it. onCreate reads the section number into flag, starts run() on a background
 * thread to fetch that section into data, and posts a main-thread task that waits for the volatile
 * fetched flag before turning data into New items behind a GardendInfoAdapter. A pull-to-refresh
 * starts GetDataTask, which waits 4000 ms and then starts a GetColumnListRunnable through getInfo1
 * with handler1 as its handler. handler1 clears and refills the same list object in place with 15
 * instead of 200 as the limit argument. The list fields are shared by the first binding, handler1
 * and the item click listeners, so the first binding must run before any refresh reply arrives.
 */
package com.Team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.adapter.GardendInfoAdapter;
import com.Team.entity.New;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.http.HttpHelper;
import com.Team.thread.GetColumnListRunnable;
import com.Team.utils.GardendInfoUtil;
import com.view.PullToRefreshBase;
import com.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The screen itself, despite the name: it extends Activity and implements Runnable so that new
 * Thread(this) in onCreate runs the fetch in run().
 */
public class AreaListAdapter extends Activity implements Runnable {
    /**
     * Items for section 1. The delayed binding task creates this list, and handler1 later clears
     * and refills the same object, so the click listener that reads it by position sees the
     * refreshed items.
     */
    private ArrayList<New> list;
    /**
     * Items for section 2; list_2, list_3 and list_4 play the same role for sections 3, 4 and 5,
     * and only the field matching flag is ever created.
     */
    private ArrayList<New> list_1;
    private ArrayList<New> list_2;
    private ArrayList<New> list_3;
    private ArrayList<New> list_4;
    /**
     * Inner ListView of the pull-to-refresh view; each binding and each refresh reply puts a new
     * adapter on it.
     */
    private ListView area_list;
    /**
     * Adapter currently on area_list, replaced by every binding and by handler1, and notified
     * again at the end of each refresh.
     */
    private GardendInfoAdapter gar;
    private TextView head_nav_text, post, arealist_1;
    /**
     * Written by the fetch thread in run() and read on the main thread only after fetched is true;
     * it holds whatever getWAPList returned, null included.
     */
    private Map<String, Object> data;
    /** Set by run() once its fetch is done, so the delayed binding knows data is final. */
    private volatile boolean fetched;
    /**
     * Main-thread handler for the delayed tasks; refresh replies go to the separate handler1.
     */
    private Handler handler;
    /**
     * Section number 1 to 5 taken from the "statue" extra, 0 when the extra is missing; it picks
     * the label, list field, click state and post bundle.
     */
    private int flag;
    /**
     * Read from the "title" extra and only printed; the click handlers declare their own local
     * title that hides this field.
     */
    private String title;
    /**
     * Starts at 5 and grows by 10 on each finished refresh: 15, 25, 35 and so on.
     */
    private int count = 5;
    /**
     * Runnable of the latest refresh fetch; getInfo1 calls stop() on it before replacing it.
     */
    private GetColumnListRunnable runnable2 = null;
    private PullToRefreshListView mPullRefreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, the point after which Android no longer
        // accepts requested window features.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.arealist);
        // flag must be set here, before the section branch below reads it.
        getintent(this.getIntent());
        System.out.println("flag====>" + flag);
        System.out.println("title====>" + title);
        // Created in onCreate, so it is bound to the main thread and the tasks it posts may touch
        // views.
        handler = new Handler();

        System.out.println("onCreate========================11111111");

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.area_list);
        // 在初始化下拉刷新事件
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                    public void onRefresh() {
                        System.out
                                .println("onCreate========================2222222222222");
                        // Each pull builds a new task, since an AsyncTask instance can be executed
                        // only once.
                        new GetDataTask().execute();
                    }
                });

        area_list = mPullRefreshListView.refreshableView;

        arealist_1 = (TextView) findViewById(R.id.arealist_1);
        head_nav_text = (TextView) findViewById(R.id.head_nav_text);
        post = (TextView) findViewById(R.id.post);

        // Posted before the section branch, so it runs whatever the value of flag.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 3000 ms after creation. Only the key names of the result
                // are printed, and the values are not used. A failed fetch prints nothing.
                Map<String, Object> totals = HttpHelper.gettotalpost(1);
                if (totals == null) {
                    return;
                }
                Set<String> keys = totals.keySet();
                Iterator it = keys.iterator();
                while (it.hasNext()) {
                    if (it != null) {
                        System.out.println("数据==>" + (String) it.next());
                    } else {
                        System.out.println("null");
                    }

                }
            }
        }, 3000);

        // The five branches differ only in label, section name, list field, size threshold,
        // article state (11 to 15) and post state (1 to 5). Any other flag, including the default
        // 0, shows no label, starts no fetch, binds nothing and leaves the post button without a
        // listener.
        if (flag == 1) {
            arealist_1.setText("党员干部");
            // The fetch thread is started before the binding task is posted; that task then waits
            // for the fetched flag that this thread sets.
            new Thread(this).start();
            // Runs on the main thread 3000 ms after onCreate and binds what the fetch thread
            // started above has stored in data. If the fetch is still running, it looks again
            // every 500 ms until the fetch is done.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!fetched) {
                        handler.postDelayed(this, 500);
                        return;
                    }
                    if (data == null) {
                        System.out.println("data=null");
                    } else {
                        System.out.println("data!=null");
                    }
                    // A fresh list object; handler1 later clears and refills this exact object.
                    list = new ArrayList<New>();
                    System.out
                            .println("onCreate========================333333333");
                    // The adapter is given the list before it is filled, so notifyDataSetChanged
                    // after the fill is enough to show the items.
                    gar = new GardendInfoAdapter(AreaListAdapter.this, list);
                    try {
                        // 200 is the limit argument on the first load, against 15 on refresh. If
                        // this throws, setAdapter below is skipped in this section and only the
                        // toast appears.
                        GardendInfoUtil.binddata_more(list, data, 200);
                        gar.notifyDataSetChanged();
                        System.out
                                .println("onCreate========================44444444444");
                        area_list.setAdapter(gar);
                        System.out.println("党员干部gar.getCount()====================>"
                                + gar.getCount());

                        System.out
                                .println("onCreate========================5555555555555");
                        gar.notifyDataSetChanged();
                        // With 26 or more items the list is laid out from the bottom and jumps to
                        // the newest row whenever items are added; with 25 or fewer it stays
                        // top-aligned.
                        if (list.size() > 25) {
                            area_list.setStackFromBottom(true);
                            area_list
                                    .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        }

                    } catch (Exception e) {
                        showToast("加载失败,请重新进入该界面");
                    }
                    // Set outside the try, so taps are handled even when filling failed; the
                    // tapped position is used directly as an index into list.
                    area_list
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    Intent intent = new Intent(
                                            AreaListAdapter.this,
                                            ArticleActivity.class);
                                    String content = list.get(position)
                                            .getContent();
                                    String time = list.get(position).getTime();
                                    String Athour = list.get(position).getAthour();
                                    String title = list.get(position).getTitle();

                                    intent.putExtra("content", content);
                                    intent.putExtra("time", time);
                                    intent.putExtra("athour", Athour);
                                    // The article is passed as plain extras, with state 11 marking
                                    // section 1 (12 to 15 in the other sections).
                                    intent.putExtra("articleid", list.get(position).getIntId());
                                    intent.putExtra("state", 11);
                                    intent.putExtra("title", title);
                                    AreaListAdapter.this.startActivity(intent);
                                }

                            });

                }
            }, 3000);

            // Opens the post screen for section 1 with state 1 and then finishes this screen, so
            // it is not left under the post screen.
            post.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AreaListAdapter.this,
                            PostActivity.class);
                    Bundle bun = new Bundle();
                    bun.putString("tle", "党员干部");
                    // Concatenating with an empty string turns the IMEI into text, so a null value
                    // arrives as the string "null".
                    bun.putString("IMEI", "" + UserInfo.getIMEI());
                    bun.putInt("state", 1);
                    intent.putExtras(bun);
                    AreaListAdapter.this.startActivity(intent);
                    AreaListAdapter.this.finish();
                }

            });

        } else if (flag == 2) {
            arealist_1.setText("专业合作社");
            new Thread(this).start();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!fetched) {
                        handler.postDelayed(this, 500);
                        return;
                    }
                    // Same flow as section 1 with list_1, limit 200, threshold 47 and article
                    // state 12.
                    list_1 = new ArrayList<New>();
                    gar = new GardendInfoAdapter(AreaListAdapter.this, list_1);
                    try {

                        GardendInfoUtil.binddata_more(list_1, data, 200);
                        gar.notifyDataSetChanged();
                    } catch (Exception e) {
                        showToast("加载数据失败,请重新进入该界面");
                    }
                    System.out
                            .println("onCreate========================666666666666");

                    // Unlike section 1, the adapter is set even when filling threw, showing
                    // whatever list_1 held at that point.
                    area_list.setAdapter(gar);
                    System.out
                            .println("专业合作社gar.getCount()====================>"
                                    + gar.getCount());
                    gar.notifyDataSetChanged();
                    // Section 2 switches to bottom stacking only from 48 items up.
                    if (list_1.size() > 47) {
                        area_list.setStackFromBottom(true);
                        area_list
                                .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    }
                    area_list
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    Intent intent = new Intent(
                                            AreaListAdapter.this,
                                            ArticleActivity.class);
                                    String content = list_1.get(position)
                                            .getContent();
                                    String time = list_1.get(position).getTime();
                                    String Athour = list_1.get(position).getAthour();
                                    String title = list_1.get(position).getTitle();

                                    intent.putExtra("content", content);
                                    intent.putExtra("time", time);
                                    intent.putExtra("athour", Athour);
                                    intent.putExtra("articleid", list_1.get(position).getIntId());
                                    intent.putExtra("state", 12);
                                    intent.putExtra("title", title);
                                    AreaListAdapter.this.startActivity(intent);
                                }

                            });

                }
            }, 3000);

            // Post screen for section 2 with state 2; this screen finishes after starting it.
            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(AreaListAdapter.this,
                            PostActivity.class);
                    Bundle bun1 = new Bundle();
                    bun1.putString("tle", "专业合作社");
                    bun1.putString("IMEI", "" + UserInfo.getIMEI());
                    bun1.putInt("state", 2);
                    intent1.putExtras(bun1);
                    AreaListAdapter.this.startActivity(intent1);
                    AreaListAdapter.this.finish();
                }

            });

        } else if (flag == 3) {
            arealist_1.setText("农技协会");
            new Thread(this).start();
            // Same flow with list_2, threshold 15 and article state 13; the adapter is set whether
            // or not filling succeeded.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!fetched) {
                        handler.postDelayed(this, 500);
                        return;
                    }
                    list_2 = new ArrayList<New>();
                    gar = new GardendInfoAdapter(AreaListAdapter.this, list_2);
                    try {
                        GardendInfoUtil.binddata_more(list_2, data, 200);
                        gar.notifyDataSetChanged();
                    } catch (Exception e) {
                        showToast("加载数据失败,请重新进入该界面");
                    }
                    System.out
                            .println("onCreate========================77777777777");

                    System.out.println("农技协会gar.getCount()====================>"
                            + gar.getCount());

                    area_list.setAdapter(gar);
                    gar.notifyDataSetChanged();

                    // From 16 items the list stacks from the bottom and scrolls to the last row.
                    if (list_2.size() > 15) {
                        area_list.setStackFromBottom(true);
                        area_list
                                .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    }

                    area_list
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    Intent intent = new Intent(
                                            AreaListAdapter.this,
                                            ArticleActivity.class);
                                    String content = list_2.get(position)
                                            .getContent();
                                    String time = list_2.get(position).getTime();
                                    String Athour = list_2.get(position).getAthour();
                                    String title = list_2.get(position).getTitle();

                                    intent.putExtra("content", content);
                                    intent.putExtra("time", time);
                                    intent.putExtra("athour", Athour);
                                    intent.putExtra("articleid", list_2.get(position).getIntId());
                                    intent.putExtra("state", 13);
                                    intent.putExtra("title", title);
                                    AreaListAdapter.this.startActivity(intent);
                                }

                            });

                }
            }, 3000);

            // Post screen for section 3 with state 3; this screen finishes after starting it.
            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AreaListAdapter.this,
                            PostActivity.class);
                    Bundle bun = new Bundle();
                    bun.putString("tle", "农技协会");
                    bun.putString("IMEI", "" + UserInfo.getIMEI());
                    bun.putInt("state", 3);
                    intent.putExtras(bun);
                    AreaListAdapter.this.startActivity(intent);
                    AreaListAdapter.this.finish();
                }

            });

        } else if (flag == 4) {
            arealist_1.setText("专家");
            new Thread(this).start();
            // Same flow with list_3, threshold 15 and article state 14.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!fetched) {
                        handler.postDelayed(this, 500);
                        return;
                    }
                    list_3 = new ArrayList<New>();
                    gar = new GardendInfoAdapter(AreaListAdapter.this, list_3);
                    try {

                        GardendInfoUtil.binddata_more(list_3, data, 200);
                    } catch (Exception e) {
                        showToast("加载数据失败,请重新进入该界面");
                    }

                    // Notified outside the try, so the adapter is refreshed and set even after a
                    // failed fill.
                    gar.notifyDataSetChanged();
                    area_list.setAdapter(gar);
                    gar.notifyDataSetChanged();

                    if (list_3.size() > 15) {
                        area_list.setStackFromBottom(true);
                        area_list
                                .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    }

                    area_list
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    Intent intent = new Intent(
                                            AreaListAdapter.this,
                                            ArticleActivity.class);
                                    String content = list_3.get(position)
                                            .getContent();
                                    String time = list_3.get(position).getTime();
                                    String Athour = list_3.get(position).getAthour();
                                    String title = list_3.get(position).getTitle();

                                    intent.putExtra("content", content);
                                    intent.putExtra("time", time);
                                    intent.putExtra("athour", Athour);
                                    intent.putExtra("articleid", list_3.get(position).getIntId());
                                    intent.putExtra("state", 14);
                                    intent.putExtra("title", title);
                                    AreaListAdapter.this.startActivity(intent);
                                }

                            });

                }
            }, 3000);

            // Post screen for section 4 with state 4; this screen finishes after starting it.
            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AreaListAdapter.this,
                            PostActivity.class);
                    Bundle bun = new Bundle();
                    bun.putString("tle", "专家");
                    bun.putString("IMEI", "" + UserInfo.getIMEI());
                    bun.putInt("state", 4);
                    intent.putExtras(bun);
                    AreaListAdapter.this.startActivity(intent);
                    AreaListAdapter.this.finish();
                }

            });

        } else if (flag == 5) {
            arealist_1.setText("一般用户");
            new Thread(this).start();
            // Same flow with list_4, threshold 35 and article state 15.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!fetched) {
                        handler.postDelayed(this, 500);
                        return;
                    }
                    list_4 = new ArrayList<New>();
                    gar = new GardendInfoAdapter(AreaListAdapter.this, list_4);
                    // The null case is only printed; binddata_more still receives the null map and
                    // any exception it throws becomes the toast.
                    if (data == null) {
                        System.out.println("data==null");
                    }
                    try {

                        GardendInfoUtil.binddata_more(list_4, data, 200);
                    } catch (Exception e) {
                        showToast("加载数据失败,请重新进入该界面");
                    }
                    gar.notifyDataSetChanged();
                    area_list.setAdapter(gar);
                    gar.notifyDataSetChanged();

                    if (list_4.size() > 35) {
                        area_list.setStackFromBottom(true);
                        area_list
                                .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    }
                    area_list
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    Intent intent = new Intent(
                                            AreaListAdapter.this,
                                            ArticleActivity.class);
                                    String content = list_4.get(position)
                                            .getContent();
                                    String time = list_4.get(position).getTime();
                                    String Athour = list_4.get(position).getAthour();
                                    String title = list_4.get(position).getTitle();

                                    intent.putExtra("content", content);
                                    intent.putExtra("time", time);
                                    intent.putExtra("athour", Athour);
                                    intent.putExtra("articleid", list_4.get(position).getIntId());
                                    intent.putExtra("state", 15);
                                    intent.putExtra("title", title);
                                    AreaListAdapter.this.startActivity(intent);
                                }

                            });

                }
            }, 3000);

            // Post screen for section 5 with state 5; this screen finishes after starting it.
            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("一般户用");
                    Intent intent = new Intent(AreaListAdapter.this,
                            PostActivity.class);
                    Bundle bun = new Bundle();
                    bun.putString("tle", "一般户用");
                    bun.putString("IMEI", "" + UserInfo.getIMEI());
                    bun.putInt("state", 5);
                    intent.putExtras(bun);
                    AreaListAdapter.this.startActivity(intent);
                    AreaListAdapter.this.finish();
                }

            });

        }

        // Set for every flag, so the login screen can be opened even when no section was loaded;
        // this screen stays open underneath.
        head_nav_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AreaListAdapter.this,
                        LoginActivity.class);
                AreaListAdapter.this.startActivity(intent);
            }
        });

    }

    /**
     * Called once from onCreate, before anything reads flag or title.
     */
    public void getintent(Intent intent) {
        flag = intent.getIntExtra("statue", 0);
        title = intent.getStringExtra("title");
    }

    protected void showToast(String title) {
        Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts a refresh fetch for the given forum and section on a new thread, handing it handler1.
     * The previous runnable gets stop() first, so repeated pulls replace the one held in
     * runnable2.
     */
    private void getInfo1(String name, String title) {

        if (runnable2 != null) {
            runnable2.stop();
        }
        runnable2 = new GetColumnListRunnable(handler1, name, title);
        new Thread(runnable2).start();
    }

    /**
     * Created during field initialisation on the thread that builds the activity, so it handles
     * messages on the main thread and may touch views. Only messages with what == 0 and a non-null
     * map are used. The section's list is emptied, refilled and wrapped in a new adapter.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            System.out.println("handler通知数据");
            super.handleMessage(msg);
            if (msg.what == 0) {
                System.out.println("handleMessage=========1");
                // This local map hides the field data, so a refresh never changes what run()
                // stored.
                Map<String, Object> data = (Map<String, Object>) msg.obj;
                if (data != null) {
                    if (flag == 1) {

                        try {
                            System.out
                                    .println("handler1========================1");
                            // This refills the list created by the delayed block in onCreate, so
                            // that block must have run before a refresh reply arrives.
                            list.clear();
                            GardendInfoUtil.binddata_more(list, data, 15);
                        } catch (Exception e) {
                            showToast("加载失败，请稍候再试");
                        }
                        // Each refresh makes a new adapter over the same list object that the
                        // click listener already reads.
                        gar = new GardendInfoAdapter(AreaListAdapter.this, list);
                    } else if (flag == 2) {
                        try {
                            System.out
                                    .println("handler1========================2");
                            list_1.clear();
                            GardendInfoUtil.binddata_more(list_1, data, 15);
                        } catch (Exception e) {
                            showToast("加载失败，请稍候再试");
                        }

                        gar = new GardendInfoAdapter(AreaListAdapter.this,
                                list_1);

                    } else if (flag == 3) {
                        try {
                            System.out
                                    .println("handler1========================3");
                            list_2.clear();
                            GardendInfoUtil.binddata_more(list_2, data, 15);
                        } catch (Exception e) {
                            showToast("加载失败，请稍候再试");
                        }

                        gar = new GardendInfoAdapter(AreaListAdapter.this,
                                list_2);
                    } else if (flag == 4) {
                        try {
                            System.out
                                    .println("handler1========================4");
                            list_3.clear();
                            GardendInfoUtil.binddata_more(list_3, data, 15);
                        } catch (Exception e) {
                            showToast("加载失败，请稍候再试");
                        }

                        gar = new GardendInfoAdapter(AreaListAdapter.this,
                                list_3);
                    } else if (flag == 5) {
                        try {
                            System.out
                                    .println("handler1========================5");
                            list_4.clear();
                            GardendInfoUtil.binddata_more(list_4, data, 15);
                        } catch (Exception e) {
                            showToast("加载失败，请稍候再试");
                        }

                        gar = new GardendInfoAdapter(AreaListAdapter.this,
                                list_4);
                    } else {
                        System.out.println("handler获取数据失败");
                    }
                    gar.notifyDataSetChanged();

                    // Set again so the new adapter replaces the one from the first binding or from
                    // an earlier refresh.
                    area_list.setAdapter(gar);
                    gar.notifyDataSetChanged();
                }

            }
        }
    };

    /**
     * Runs on the background thread started in onCreate. It stores the section's map in data,
     * using the same first argument and the section name that matches flag, then sets fetched. A
     * flag outside 1 to 5 leaves data untouched.
     */
    public void run() {
        if (flag == 1) {
            data = HttpHelper.getWAPList("社区论坛", "党员干部");
        } else if (flag == 2) {
            data = HttpHelper.getWAPList("社区论坛", "专业合作社");
        } else if (flag == 3) {
            data = HttpHelper.getWAPList("社区论坛", "农技协会");
        } else if (flag == 4) {
            data = HttpHelper.getWAPList("社区论坛", "专家");
        } else if (flag == 5) {
            data = HttpHelper.getWAPList("社区论坛", "一般用户");
        }
        // Written after data and volatile, so a main-thread task that reads fetched as true is
        // guaranteed to see the data written here. It is set even when the section is unknown or
        // the reply is null.
        fetched = true;
    }

    /**
     * Runs on each pull: the background step only waits, and onPostExecute on the main thread
     * starts the real fetch for the current section.
     */
    class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                System.out
                        .println("onCreate========================8888888888888888");

                // The result is null whether the sleep finishes or is interrupted; onPostExecute
                // ignores it.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            System.out.println("onPostExecute====================");
            count += 10;

            // A flag outside 1 to 5 matches no case, so no fetch starts.
            switch (flag) {
            case 1:
                System.out
                        .println("onCreate========================onPostExecute1");
                getInfo1("社区论坛", "党员干部");
                break;
            case 2:
                System.out
                        .println("onCreate========================onPostExecute2");
                getInfo1("社区论坛", "专业合作社");
                break;
            case 3:
                System.out
                        .println("onCreate========================onPostExecute3");
                getInfo1("社区论坛", "农技协会");
                break;
            case 4:
                System.out
                        .println("onCreate========================onPostExecute4");
                getInfo1("社区论坛", "专家");
                break;
            case 5:
                System.out
                        .println("onCreate========================onPostExecute5");
                getInfo1("社区论坛", "一般用户");
                break;
            }
            System.out
                    .println("onCreate========================999999999999999");

            // The refresh state ends as soon as the fetch thread is started, not when handler1
            // later gets its reply.
            mPullRefreshListView.onRefreshComplete();

            // Re-notifies the adapter bound now; the refreshed items arrive later through
            // handler1, which sets a new adapter.
            gar.notifyDataSetChanged();

            super.onPostExecute(result);
        }
    }
}
