package com.file;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Team.R;
import com.Team.utils.FileSearchFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folders, then the files, of a directory, each sorted by name, starting at the external
 * storage root. A folder tap opens it and reports onDirItemClick with its path; ".." goes back up
 * while below the root; a file tap reports onFileItemClick with the file's full path.
 */
public class FileBrowser extends ListView implements AdapterView.OnItemClickListener
{
	private final File root = Environment.getExternalStorageDirectory();
	private ArrayList<File> files = new ArrayList<File>();
	private ArrayAdapter<String> adapter;
	private OnFileBrowserListener listener;

	public FileBrowser(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		adapter = new ArrayAdapter<String>(context, R.layout.simple_list_item_small, R.id.small);
		setAdapter(adapter);
		setOnItemClickListener(this);
		browseTo(root);
	}

	public void setOnFileBrowserListener(OnFileBrowserListener listener)
	{
		this.listener = listener;
	}

	private void browseTo(File dir)
	{
		files.clear();
		adapter.clear();
		if (!dir.equals(root))
		{
			files.add(dir.getParentFile());
			adapter.add("..");
		}
		add(dir.listFiles(new FileSearchFilter(true)), "/");
		add(dir.listFiles(new FileSearchFilter("")), "");
	}

	private void add(File[] list, String suffix)
	{
		if (list == null)
			return;
		Arrays.sort(list);
		for (File f : list)
		{
			files.add(f);
			adapter.add(f.getName() + suffix);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		File f = files.get(position);
		if (f.isDirectory())
		{
			browseTo(f);
			listener.onDirItemClick(f.getPath());
		}
		else
		{
			listener.onFileItemClick(f.getPath());
		}
	}
}
