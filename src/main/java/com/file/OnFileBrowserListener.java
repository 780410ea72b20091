/*
 * Callbacks a file browser uses to report directory and file selections.
 */
package com.file;

public interface OnFileBrowserListener
{
	void onDirItemClick(String path);
	
	void onFileItemClick(String filename);
}
