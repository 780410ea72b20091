/*
 * Filter for File.listFiles with two modes. In folder mode it accepts only directories. Otherwise
 * it accepts only non-directory files whose name contains the search text, ignoring case.
 */
package com.Team.utils;

import java.io.File;
import java.io.FileFilter;

public class FileSearchFilter implements FileFilter{
	private String input_name;
	private boolean isFolder=false;
	
	public FileSearchFilter(boolean isFolder) {
		this.isFolder=isFolder;
	}

	public FileSearchFilter(String input_name) {
		this.input_name=input_name;
	}

    @Override
    public boolean accept(File pathname){

    	boolean isValid=true;	 
    	if(isFolder){
    		if(!pathname.isDirectory()){
    			isValid=false;
    		}
    	 }else{
	    		String file_name=pathname.getName().toLowerCase();
	    		
    		 // Lowercasing the stored text again on each call gives the same value. The text must
    		 // be non-null in name mode.
    		 input_name=input_name.toLowerCase();
	    		if(pathname.isDirectory() || file_name.indexOf(input_name)<0){
	    			isValid=false;
	    		}
    		
    	 }    		
    	return isValid;

      }
}
