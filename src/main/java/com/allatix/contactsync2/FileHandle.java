/*
 * Abstract base for writing one text file, with subclasses supplying writeContact. The path is
 * filePath and fileName joined directly; the named constructor or InitializeFile opens it,
 * creating the directory if needed, and saveToFile writes through a buffered writer.
 */
package com.allatix.contactsync2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/*
 * Provides single file writing API
 */

public abstract class FileHandle {
	private File fileIOHandle;          // The opened file name if one is open.
	private String fileName="contacts.txt";
	private String filePath="/sdcard/ascontactsync/";
	private FileWriter fstream;  
	private BufferedWriter buffer;
	
	public FileHandle() throws IOException {
		
		
	}
	
	public FileHandle(String aFile) throws IOException {
	  initFile(aFile);  
	}
	
	private void initFile(String sfileName) throws IOException {
	    File dirHandle = new File(filePath);
		if (!dirHandle.exists()) {
			dirHandle.mkdirs();
		} 
		fileName=sfileName; 
		fileIOHandle = new File(getPathAndFileName());
		// Opening with FileWriter replaces any existing content of the file.
		fstream = new FileWriter(fileIOHandle);
		buffer = new BufferedWriter(fstream);

	}
	
	public long getFileSize() throws IOException{
		
	  long lSize =0;
	  lSize = (fileIOHandle.length()/1024);
      return lSize;		
	}
	
	public void closeFile() throws IOException{
		buffer.close();
		fstream.close();
	}

	
	public String getPathAndFileName() {
		// No separator is added: "/a/" + "b.txt" gives "/a/b.txt", but "/a" would give "/ab.txt".
		String sPathandFile= filePath+fileName;
			return sPathandFile;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public void setPathName( String sPath) {
		 filePath=sPath;
	}
	
	public void setFileName( String sFile) {
		 fileName=sFile;
	}
	
	public void InitializeFile() throws IOException {
		initFile(fileName);  
	}
	
	public void saveToFile(String data) throws IOException {
	
		buffer.write(data);
		// Flushed on every save, so the text reaches the file before closeFile; no line break is
		// appended.
		buffer.flush();

	}

	abstract void writeContact(String sContact) throws IOException;
	
	
}// END Writer Class
