package com.Team.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calbedor.tools.android.AsyncImageLoader;
import com.calbedor.tools.android.AsyncLoader;
import com.calbedor.tools.android.MyLog;

import java.util.List;
import java.util.Map;

/**
 * Shows mColCount data maps side by side in each list row. Column i of a row uses the
 * mPerControlCount consecutive entries of ItemIDs and flag starting at mPerControlCount * i. For
 * example, 3 columns with 2 views each need 6 entries in both arrays.
 */
public class ECFSimpleMultiColumnAdapter extends BaseAdapter {
    /**
     * The context where the View associated with this adapter is running
     */
    protected Context mContext;
    /**
     * The inflater used to inflate the XML layout
     */
    protected LayoutInflater mInflater;
    /**
     * The data backing the list
     */
    protected List<? extends Map<String, ?>> mData;
    /**
     * The resource indicating what views to inflate to display the content of
     * this adapter.
     */
    protected int layoutID;
    /**
     * The keys of the data maps, one for each view identifier
     */
    protected String[] flag;
    /**
     * A list of the All the Views identifers, used to populate the views in the list item
     */
    protected int[] ItemIDs;
    /**
     * Background resources used alternately for the rows
     */
    protected int[] bgcolors = null;
    /**
     * columns count each line
     */
    protected int mColCount = 1;
    /**
     * the count of Views which is controled by a column
     */
    protected int mPerControlCount;
    /**
     * the count of data items in the last, not completely filled row
     */
    protected int extraDataCount;
    /**
     * To help bind th data to the view
     */
    protected SimpleAdapter.ViewBinder mViewBinder;
    /**
     * really item count for list
     */
    protected int numberOfRows;
    /**
     * AsyncImageLoader for loading file in Asynchronous way
     */
    protected AsyncImageLoader imageLoader;

    private String imgUrlHead;

    /**
     * @param context        context
     * @param data           data for the list
     * @param resourceId     layout resource of a row
     * @param flag           keys of the data maps
     * @param ItemIDs        identifiers of the views in a row
     * @param cachePath      cache path
     * @param mColCount      number of columns for each row
     * @param mPerControlCount number of different data views for each column
     */
    public ECFSimpleMultiColumnAdapter(Context context, List<Map<String, Object>> data,
                                       int resourceId, String[] flag, int[] ItemIDs, String cachePath, int mColCount, int mPerControlCount) {

        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.layoutID = resourceId;
        this.flag = flag;
        this.ItemIDs = ItemIDs;
        imageLoader = new AsyncImageLoader(cachePath);
        this.mColCount = mColCount;
        // Rows are the data size divided by mColCount, rounded up. For example, 7 items in 3
        // columns give 3 rows, and extraDataCount is 1 for the last row. Empty data gives 0 rows.
        // mColCount must be positive, because the division throws ArithmeticException on zero. The
        // counts are fixed here, so call computerRows() after the list changes size.
        if (mData.size() < mColCount && mData.size() > 0) {
            numberOfRows = 1;
            extraDataCount = mData.size();
        } else {
            numberOfRows = mData.size() / mColCount;
            extraDataCount = mData.size() % mColCount;
            if (extraDataCount != 0) {
                numberOfRows += 1;
            }

        }
        this.mPerControlCount = mPerControlCount;
    }


    /**
     * @param context        context
     * @param data           data for the list
     * @param resourceId     layout resource of a row
     * @param flag           keys of the data maps
     * @param ItemIDs        identifiers of the views in a row
     * @param bgColors       background for list item
     * @param cachePath      cache path
     * @param mColCount      number of columns for each row
     * @param mPerControlCount number of different data views for each column
     */
    public ECFSimpleMultiColumnAdapter(Context context, List<Map<String, Object>> data,
                                       int resourceId, String[] flag, int[] ItemIDs, int[] bgColors, String cachePath, int mColCount, int mPerControlCount) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.layoutID = resourceId;
        this.flag = flag;
        this.ItemIDs = ItemIDs;
        this.bgcolors = bgColors;
        imageLoader = new AsyncImageLoader(cachePath);
        this.mColCount = mColCount;
        // Same row computation as the other constructor and computerRows().
        if (mData.size() < mColCount && mData.size() > 0) {
            numberOfRows = 1;
            extraDataCount = mData.size();
        } else {
            numberOfRows = mData.size() / mColCount;
            extraDataCount = mData.size() % mColCount;
            if (extraDataCount != 0) {
                numberOfRows += 1;
            }

        }
        this.mPerControlCount = mPerControlCount;
    }

    /**
     * The list sees rows, not data items, so this returns the rounded-up row count.
     */
    @Override
    public int getCount() {
        return numberOfRows;
    }

    /**
     * A row spans several data maps, so there is no single item or id to return.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, layoutID);
    }

    /**
     * Create a view and set the data to views
     *
     * @param position    position for each item
     * @param parent      parent view
     * @param resource    resourceID
     * @param convertView convertView
     * @return convertView
     */
    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        View v;
        // Views are looked up once per inflated row and kept as a View[] tag in ItemIDs order.
        // bindView casts that tag back, so every convertView passed here must have been inflated
        // by this adapter.
        if (convertView == null) {
            v = mInflater.inflate(resource, parent, false);
            final int[] to = this.ItemIDs;
            final int count = to.length;
            final View[] holder = new View[count];

            for (int i = 0; i < count; i++) {
                holder[i] = v.findViewById(to[i]);
            }
            v.setTag(holder);
        } else {
            v = convertView;
        }
        Map<String, ?> dataSet;
        MyLog.d("kk", "position=" + position);
        // Only the last row may be partly filled. Binding just extraDataCount columns there keeps
        // mData.get within bounds, and the remaining columns are cleared, since a recycled row
        // still shows another row's items.
        if (position == numberOfRows - 1 && extraDataCount != 0) {
            for (int i = 0; i < extraDataCount; i++) {
                // k is the data index. With 3 columns, row 2 column 1 reads item 7.
                int k = mColCount * position + i;
                dataSet = mData.get(k);
                // This is the index of the column's first view. With 2 views per column, column 1
                // starts at holder[2].
                bindView(dataSet, v, position, mPerControlCount * i);//set data to views
                addListener(v, dataSet, mPerControlCount * i);//add listener to views
            }
            for (int i = extraDataCount; i < mColCount; i++) {
                bindView(null, v, position, mPerControlCount * i);
            }
        } else {
            for (int i = 0; i < mColCount; i++) {
                int k = mColCount * position + i;
                dataSet = mData.get(k);
                bindView(dataSet, v, position, mPerControlCount * i);//set data to views
                addListener(v, dataSet, mPerControlCount * i);//add listener to views
            }
        }
        return v;
    }

    /**
     * add listener to views
     *
     * @param convertView convertView
     * @param data        data
     * @param group       group
     */
    public void addListener(View convertView, Object data, int group) {

    }

    /**
     * Recomputes numberOfRows and extraDataCount from the current mData, using the same rule as
     * the constructors. Call it before notifyDataSetChanged when items are added or removed, since
     * getCount only returns the stored value.
     */
    public void computerRows() {
        if (mData.size() < mColCount && mData.size() > 0) {
            numberOfRows = 1;
            extraDataCount = mData.size();
        } else {
            numberOfRows = mData.size() / mColCount;
            extraDataCount = mData.size() % mColCount;
            if (extraDataCount != 0) {
                numberOfRows += 1;
            }

        }

    }

    /**
     * Binds the data for one item to its views
     *
     * @param dataSet set of data
     * @param view    view
     * @param rows    current row
     * @param ctrlpos index of the first view of the column
     */
    private void bindView(Map<String, ?> dataSet, View view, int rows, int ctrlpos) {
        // Binds one column: up to mPerControlCount views starting at holder[ctrlpos], stopping at
        // the end of ItemIDs. flag must be at least as long as ItemIDs, because from[i] is read
        // with the same index.
        final SimpleAdapter.ViewBinder binder = mViewBinder;
        String[] from = this.flag;
        int[] to = this.ItemIDs;
        final int count = to.length;
        final View[] holder = (View[]) view.getTag();
        // A null map clears the column's views instead of binding them.
        if (dataSet == null) {
            for (int i = ctrlpos; i < ctrlpos + mPerControlCount && i < count; i++) {
                final View v = holder[i];
                if (v != null) {
                    // Checkable is tested before TextView because a CheckBox is also a TextView.
                    if (v instanceof Checkable) {
                        ((Checkable) v).setChecked(false);
                    } else if (v instanceof TextView) {
                        setViewText((TextView) v, "");
                    } else if (v instanceof ImageView) {
                        ((ImageView) v).setImageBitmap(null);
                    } else {
                        // Any other view type listed in ItemIDs fails here.
                        throw new IllegalStateException(v.getClass().getName() + " is not a " +
                                " view that can be bounds by this SimpleAdapter");
                    }
                }
            }

        } else {
            for (int i = ctrlpos; i < ctrlpos + mPerControlCount && i < count; i++) {
                final View v = holder[i];
                if (v != null) {
                    boolean bound = false;
                    final Object data = dataSet.get(from[i]);
                    String text = data == null ? "" : data.toString();
                    // toString() may itself return null, so this keeps text non-null for the
                    // binder and setViewText.
                    if (text == null) {
                        text = "";
                    }
                    MyLog.d("kk", "i=" + i + ",from=" + from[i] + ",text=" + text);
                    // A ViewBinder that returns true has handled the view, and the default binding
                    // below is skipped.
                    if (binder != null) {
                        bound = binder.setViewValue(v, data, text);
                    }
                    if (!bound) {
                        if (v instanceof Checkable) {
                            // A Checkable takes Boolean data as its checked state. Other data
                            // falls back to text only if the view is also a TextView.
                            if (data instanceof Boolean) {
                                ((Checkable) v).setChecked((Boolean) data);
                            } else if (v instanceof TextView) {
                                setViewText((TextView) v, text);
                            } else {
                                throw new IllegalStateException(v.getClass().getName() +
                                        " should be bound to a Boolean, not a " +
                                        (data == null ? "<unknown type>" : data.getClass()));
                            }
                        } else if (v instanceof TextView) {
                            setViewText((TextView) v, text);
                        } else if (v instanceof ImageView) {
                            // Integer data is treated as a drawable resource id; anything else is
                            // used as an image URL.
                            if (data instanceof Integer) {
                                setViewImage((ImageView) v, (Integer) data);
                            } else {
                                setViewImage((ImageView) v, text);
                            }
                        } else {
                            throw new IllegalStateException(v.getClass().getName() + " is not a " +
                                    " view that can be bounds by this SimpleAdapter");
                        }
                    }
                }
            }

            // Rows alternate between bgcolors[0] and bgcolors[1] by row parity, so bgcolors needs
            // at least two entries. The background is only set when dataSet is non-null.
            if (bgcolors != null) {
                view.setBackgroundResource(bgcolors[rows % 2]);
            }
        }
    }

    /**
     * Returns the {@link SimpleAdapter.ViewBinder} used to bind data to views.
     *
     * @return a ViewBinder or null if the binder does not exist
     * @see #setViewBinder(android.widget.SimpleAdapter.ViewBinder)
     */
    public SimpleAdapter.ViewBinder getViewBinder() {
        return mViewBinder;
    }

    /**
     * Sets the binder used to bind data to views.
     *
     * @param viewBinder the binder used to bind data to views, can be null to
     *                   remove the existing binder
     * @see #getViewBinder()
     */
    public void setViewBinder(SimpleAdapter.ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    /**
     * Called by bindView() to set the image for an ImageView but only if
     * there is no existing ViewBinder or if the existing ViewBinder cannot
     * handle binding to an ImageView.
     * This method is called instead of {@link #setViewImage(android.widget.ImageView, String)}
     * if the supplied data is an int or Integer.
     *
     * @param v     ImageView to receive an image
     * @param value the value retrieved from the data set
     * @see #setViewImage(android.widget.ImageView, String)
     */
    public void setViewImage(ImageView v, int value) {
        v.setImageResource(value);
    }

    /**
     * Sets the header that is put in front of image urls
     *
     * @param url url header
     */
    public void setImageUrlHeader(String url) {
        imgUrlHead = url;
    }

    /**
     * Called by bindView() to set the image for an ImageView but only if
     * there is no existing ViewBinder or if the existing ViewBinder cannot
     * handle binding to an ImageView.
     * If the supplied data is not an int or Integer, the text is used as an
     * image url (prefixed by the url header, if set) that is loaded asynchronously.
     *
     * @param v     ImageView to receive an image
     * @param value the value retrieved from the data set
     * @see #setViewImage(android.widget.ImageView , int)
     */
    public void setViewImage(final ImageView v, String value) {
        if (imgUrlHead != null) {
            value = imgUrlHead + value;
        }
        MyLog.d("ECFSimpleAdapter", value + "");
        // The ImageView's own tag records the URL it should show. The row view's tag holds the
        // holder array, so the two tags are separate.
        v.setTag(value);
        Drawable cachedImage = imageLoader.loadData(value, new AsyncLoader.LoadDataCallback<Drawable>() {
            @Override
            public void dataLoaded(String id, Drawable imageDrawable) {
                Object obj = v.getTag();
                // A recycled view may have been rebound to another URL before the load finished.
                // Comparing the id with the current tag drops such late images.
                if (obj != null && obj.toString().equals(id)) {
                    if (imageDrawable != null) {
                        v.setImageDrawable(imageDrawable);
                    }
                }
            }
        });

// populate the Views
        if (cachedImage != null && v.getTag() != null && v.getTag().toString().equals(value)) {
            v.setImageDrawable(cachedImage);
        } else {
            v.setImageDrawable(null);
        }
    }

    /**
     * Called by bindView() to set the text for a TextView but only if
     * there is no existing ViewBinder or if the existing ViewBinder cannot
     * handle binding to a TextView.
     *
     * @param v    TextView to receive text
     * @param text the text to be set for the TextView
     */
    public void setViewText(TextView v, String text) {
        v.setText(text);
    }
}
