package com.allatix.contactsync2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CDSFile  extends FileHandle {

	private int pointsCount = 0;
	
	private SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
	Calendar cal = Calendar.getInstance();
		
	// Constructor
	CDSFile() throws IOException {
		
	}
	
	// Method...Initialize
	// Purpose.. Open the export file and write the header lines
	public void Initialize(String sPath, String sFile) throws IOException {
		
		super.setPathName(sPath);
		super.setFileName(sFile);
		super.InitializeFile();
		
		// The date and time are from when this object was created, because cal is filled once, not
		// when Initialize runs.
		String header = "Contacts exported on " + date.format(cal.getTime()) + " at " +time.format(cal.getTime()) + "\n";
		// The column order here has to match the field numbers 1 to 7 used by SetParsed.
		header += "Name,Address,Home Phone,Mobile Phone,Work Phone,Email,Notes\n";
		super.saveToFile(header);
	}

	// Method...Close File
	@Override
	public void closeFile() throws IOException {
		
		super.closeFile();
	}
	// Method...Write Contact
	// Purpose.. Write one contact line to the file
	@Override
	public void writeContact(String sLine) throws IOException
	{
		// Each contact ends with a newline, so one contact is one line.
		super.saveToFile(sLine+"\n");

}
	
}
