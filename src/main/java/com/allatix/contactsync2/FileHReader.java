/*
 * Abstract base for reading one text file line by line, with subclasses building readContact on
 * readFromFile. The file opens through the path constructor, or through setPathAndFileName
 * followed by InitializeFile, and the other methods need one of these to have run first.
 */
package com.allatix.contactsync2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/*
 * Provides a single text file Reading API
 */

public abstract class FileHReader {
  
    public String sglobReturn="";
	private File fileIOHandle;          // The opened file name if one is open.
	private FileReader fstream;
	private String fullPathAndFile="/sdcard/ascontactsync/contacts.txt"; 
	private BufferedReader buffer;
	
	public FileHReader() throws IOException {
		
	}
	
	public FileHReader(String aFile) throws IOException {
	  initFile(aFile);  
	}
	
	private void initFile(String sPathFileName) throws IOException {
		
		fullPathAndFile=sPathFileName;
		fileIOHandle = new File(fullPathAndFile);
		fstream = new FileReader(fileIOHandle);
		buffer = new BufferedReader(fstream);

	}
	
	public long getFileSize() throws IOException{
		
	  long lSize =0;
	  // Size in whole KiB, truncated: a 1500-byte file gives 1.
	  lSize = (fileIOHandle.length()/1024);
      return lSize;		
	}
	
	public void closeFile() throws IOException{
		buffer.close();
		fstream.close();
	}
	
	public String getPathAndFileName() {
			return fullPathAndFile;
	}
	
	public void setPathAndFileName( String sPathandFile) {
		 fullPathAndFile=sPathandFile;
	}
	
	public void InitializeFile() throws IOException {
		initFile(fullPathAndFile);  
	}
	
	public String readFromFile() throws IOException {
	
		// Null at end of file; the last value read is also kept in sglobReturn.
		sglobReturn = buffer.readLine();
		return sglobReturn;

	}

	abstract String readContact() throws IOException;
	
}// END Reader Class
