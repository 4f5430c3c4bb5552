package com.allatix.contactsync2;

import java.io.IOException;

public class CDSInput extends FileHReader {

	// Constructor
	CDSInput() throws IOException {
		
	}
	
	// Method...Initialize
	// Purpose.. Set the input file and open it
	public void Initialize(String sPathAndFile) throws IOException {
		
		super.setPathAndFileName(sPathAndFile);
		super.InitializeFile();
	}

	
	// Method...Close File
	@Override
    public void closeFile() throws IOException {
		
		super.closeFile();
	}
	// Method...Read Contact
	// Purpose.. Read one contact line from the file
	@Override
	   public String readContact() throws IOException {
	    	String sBuffer;

	    	// Whatever readFromFile returns is passed on unchanged, including the value that marks
	    	// the end of the file.
	    	sBuffer = super.readFromFile();
	    	return(sBuffer);
	    }
}
