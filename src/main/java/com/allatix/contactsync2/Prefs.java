/*
 * Keeps the sync app's settings in the Android SharedPreferences file "PREFS_PRIVATE" and gives
 * them typed getters and setters. Each typed getter reads its key from storage, falling back to
 * the same default as the matching field's initializer, then caches the value in that field and
 * returns it. Each setter stages a value on one shared Editor and updates the cache. Nothing
 * reaches storage until save() commits, so call save() after setting and before reading back.
 */
package com.allatix.contactsync2;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs
{
	/**
	 * Opened once in the constructor. If it is null, every typed getter returns its hard-coded
	 * default and getValue returns "Unknown".
	 */
	private SharedPreferences m_Prefs = null;
	/**
	 * The only Editor this instance uses, so changes from all setters pile up here until save()
	 * commits them together.
	 */
	private SharedPreferences.Editor m_Editor = null;
	/**
	 * Cached copies of the stored settings, each holding the last value read or set. Their initial
	 * values match the defaults the getters pass to SharedPreferences.
	 */
	private int    m_iEcAppMode = 10;
	private int    m_iEcAppModeStep = 0;
	private int    m_iasectid = 0;
	private int    m_iEcInstallID = 0;
	private int    m_iAppStartWebApp = 0;
	private String m_sEcEmailAddress = " "; 		// ecemailaddress
	private String m_sEcSerialNum = "0"; 		// ecserialnum
	private String m_sExportPath = "/sdcard/ascontactsync/";
	private String m_sExportFile = "contacts.txt";
	private String m_sImportPath = "/sdcard/ascontactsync/";
	private String m_sImportFile = "contacts.txt";
	private String m_sUseInternet = "yes";
	private String m_sSyncBlankNames = "no";
	private String m_sWebService = "https://sync.example/securetransfer/";
	private String m_sSyncServer = "https://sync.example/securetransfer/";
	private String m_sUsername = " ";
	private String m_sPassword = " ";
	private String m_sFrequency = "20";
	private String m_sDeleteEverywhere = "no";
	private String m_sLicenseAccepted = "no";
	private String m_sOnlineAutoMode = "off";

	public Prefs( Context context )
	{
		// MODE_PRIVATE keeps the file to this app. Every Prefs instance opens the same file name,
		// so instances share stored data, but each has its own Editor.
		m_Prefs = context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
		// Created once and reused. Values staged on it are kept across setter calls until commit.
		m_Editor = m_Prefs.edit();
	}

	/**
	 * Reads any string key without caching it. The result is the stored value, or defaultvalue if
	 * the key is absent; "Unknown" is returned only when m_Prefs is null.
	 */
	public String getValue( String key, String defaultvalue )
	{
		String result = "Unknown";
		if( m_Prefs != null )
		{
			result = m_Prefs.getString( key, defaultvalue );
		}
		return result;
	}

	/**
	 * Stages an arbitrary string key like the typed setters, but has no try/catch, so an exception
	 * from putString reaches the caller. save() is still needed to persist it.
	 */
	public void setValue( String key, String value )
	{
		if( m_Editor != null )
			m_Editor.putString(key, value);
	}
	
	/**
	 * Reads "ecappmode", defaulting to 10. On a fresh install with nothing saved, this returns 10.
	 */
	public int getEcAppMode()
	{
		int result = 10;
		if( m_Prefs != null )
		{
			// Reads committed storage only, so a value staged but not yet saved is not seen. For
			// example, calling setEcAppMode(3) without save() and then this getter on a fresh
			// install returns 10 and resets m_iEcAppMode back to 10.
			m_iEcAppMode = m_Prefs.getInt( "ecappmode", 10 );
			result = m_iEcAppMode;
		}
		return result;
	}

	/**
	 * Reads "ecappmodestep", defaulting to 0, with the same committed-only behavior.
	 */
	public int getEcAppModeStep()
	{
		int result = 0;
		if( m_Prefs != null )
		{
			m_iEcAppModeStep = m_Prefs.getInt( "ecappmodestep", 0 );
			result = m_iEcAppModeStep;
		}
		return result;
	}

	/**
	 * Reads "eciasectid", defaulting to 0.
	 */
	public int getEciasectid()
	{
		int result = 0;
		if( m_Prefs != null )
		{
			m_iasectid = m_Prefs.getInt( "eciasectid", 0 );
			result = m_iasectid;
		}
		return result;
	}

	/**
	 * Reads "ecinstallid", defaulting to 0. A result of 0 cannot be told apart from a stored 0.
	 */
	public int getEcInstallID()
	{
		int result = 0;
		if( m_Prefs != null )
		{
			m_iEcInstallID = m_Prefs.getInt( "ecinstallid", 0 );
			result = m_iEcInstallID;
		}
		return result;
	}

	/**
	 * Reads "appstartwebapp", defaulting to 0, kept as an int rather than as a yes/no string.
	 */
	public int getAppStartWebApp()
	{
		int result = 0;
		if( m_Prefs != null )
		{
			m_iAppStartWebApp = m_Prefs.getInt( "appstartwebapp", 0 );
			result = m_iAppStartWebApp;
		}
		return result;
	}

	/**
	 * The default is a single space, not an empty string, and it is used both when m_Prefs is null
	 * and when the key is absent.
	 */
	public String getEcEmailAddress()
	{
		String result;
		if( m_Prefs == null )
			result = " ";
		else
		{
			m_sEcEmailAddress = m_Prefs.getString( "ecemailaddress", " " );
			result = m_sEcEmailAddress;
		}
		return result;
	}
	
	/**
	 * The serial number is stored as text, with default "0".
	 */
	public String getEcSerialNum()
	{
		String result;
		if( m_Prefs == null )
			result = "0";
		else
		{
			m_sEcSerialNum = m_Prefs.getString( "ecserialnum", "0" );
			result = m_sEcSerialNum;
		}
		return result;
	}
	
	/**
	 * Export and import share the same default directory but are stored under separate keys, so
	 * changing one leaves the other alone.
	 */
	public String getExportPath()
	{
		String result;
		if( m_Prefs == null )
			result = "/sdcard/ascontactsync/";
		else
		{
			m_sExportPath = m_Prefs.getString( "exportpath", "/sdcard/ascontactsync/" );
			result = m_sExportPath;
		}
		return result;
	}
	
	public String getExportFile()
	{
		String result;
		if( m_Prefs == null )
			result = "contacts.txt";
		else
		{
			m_sExportFile = m_Prefs.getString( "exportfile", "contacts.txt" );
			result = m_sExportFile;
		}
		return result;
	}
	
	public String getImportPath()
	{
		String result;
		if( m_Prefs == null )
			result = "/sdcard/ascontactsync/";
		else
		{
			m_sImportPath = m_Prefs.getString( "importpath", "/sdcard/ascontactsync/" );
			result = m_sImportPath;
		}
		return result;
	}
	
	public String getImportFile()
	{
		String result;
		if( m_Prefs == null )
			result = "contacts.txt";
		else
		{
			m_sImportFile = m_Prefs.getString( "importfile", "contacts.txt" );
			result = m_sImportFile;
		}
		return result;
	}
	
	/**
	 * Flags like this one are stored as text ("yes"/"no"), so callers must compare strings, not
	 * booleans.
	 */
	public String getUseInternet()
	{
		String result;
		if( m_Prefs == null )
			result = "yes";
		else
		{
			m_sUseInternet = m_Prefs.getString( "useinternet", "yes" );
			result = m_sUseInternet;
		}
		return result;
	}
	
	/**
	 * Defaults to "no" when unset.
	 */
	public String getSyncBlankNames()
	{
		String result;
		if( m_Prefs == null )
			result = "no";
		else
		{
			m_sSyncBlankNames = m_Prefs.getString( "syncblanknames", "no" );
			result = m_sSyncBlankNames;
		}
		return result;
	}
	
	
	/**
	 * The web service and sync server start with the same default URL but are kept under separate
	 * keys "webservice" and "syncserver".
	 */
	public String getWebService()
	{
		String result;
		if( m_Prefs == null )
			result = "https://sync.example/securetransfer/";
		else
		{
			m_sWebService = m_Prefs.getString( "webservice", "https://sync.example/securetransfer/" );
			result = m_sWebService;
		}
		return result;
	}
	
	public String getSyncServer()
	{
		String result;
		if( m_Prefs == null )
			result = "https://sync.example/securetransfer/";
		else
		{
			m_sSyncServer = m_Prefs.getString( "syncserver", "https://sync.example/securetransfer/" );
			result = m_sSyncServer;
		}
		return result;
	}
	
	/**
	 * Like the email address, username and password default to a single space.
	 */
	public String getUsername()
	{
		String result;
		if( m_Prefs == null )
			result = " ";
		else
		{
			m_sUsername = m_Prefs.getString( "username", " " );
			result = m_sUsername;
		}
		return result;
	}
	
	public String getPassword()
	{
		String result;
		if( m_Prefs == null )
			result = " ";
		else
		{
			m_sPassword = m_Prefs.getString( "password", " " );
			result = m_sPassword;
		}
		return result;
	}
	
	/**
	 * Kept as text with default "20". Any numeric use requires parsing by the caller.
	 */
	public String getFrequency()
	{
		String result;
		if( m_Prefs == null )
			result = "20";
		else
		{
			m_sFrequency = m_Prefs.getString( "frequency", "20" );
			result = m_sFrequency;
		}
		return result;
	}
	
	/**
	 * Defaults to "no".
	 */
	public String getDeleteEverywhere()
	{
		String result;
		if( m_Prefs == null )
			result = "no";
		else
		{
			m_sDeleteEverywhere = m_Prefs.getString( "deleteeverywhere", "no" );
			result = m_sDeleteEverywhere;
		}
		return result;
	}
	
	/**
	 * Defaults to "no" until a "yes" (or other text) is saved.
	 */
	public String getLicenseAccepted()
	{
		String result;
		if( m_Prefs == null )
			result = "no";
		else
		{
			m_sLicenseAccepted = m_Prefs.getString( "licenseaccepted", "no" );
			result = m_sLicenseAccepted;
		}
		return result;
	}
	
	/**
	 * Uses "off" as its default rather than the "yes"/"no" form of the other flags.
	 */
	public String getOnlineAutoMode()
	{
		String result;
		if( m_Prefs == null )
			result = "off";
		else
		{
			m_sOnlineAutoMode = m_Prefs.getString( "onlineautomode", "off" );
			result = m_sOnlineAutoMode;
		}
		return result;
	}
	
	/**
	 * Stages "ecappmode" and updates the cache. The field is assigned after putInt, so if putInt
	 * throws, the empty catch leaves the cached value unchanged. The value persists only once
	 * save() is called.
	 */
	public void setEcAppMode( int iNewAppMode )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putInt("ecappmode", iNewAppMode);
				m_iEcAppMode = iNewAppMode;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Same staging pattern for "ecappmodestep".
	 */
	public void setEcAppModeStep( int iNewAppModeStep )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putInt("ecappmodestep", iNewAppModeStep);
				m_iEcAppModeStep = iNewAppModeStep;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Stages "eciasectid"; it persists on save().
	 */
	public void setEciasectid( int iNewiasectid )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putInt("eciasectid", iNewiasectid);
				m_iasectid = iNewiasectid;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Stages "ecinstallid"; it persists on save().
	 */
	public void setEcInstallID( int iNewInstallID )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putInt("ecinstallid", iNewInstallID);
				m_iEcInstallID = iNewInstallID;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Stages "appstartwebapp" as an int.
	 */
	public void setAppStartWebApp( int iNewAppStartWebApp )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putInt("appstartwebapp", iNewAppStartWebApp);
				m_iAppStartWebApp = iNewAppStartWebApp;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * String setters follow the int pattern. Passing null to putString removes the key, so after
	 * save() the getter falls back to its default (" " here).
	 */
	public void setEcEmailAddress( String newEmailAddress )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("ecemailaddress", newEmailAddress);
				m_sEcEmailAddress = newEmailAddress;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Stages the serial number as text.
	 */
	public void setEcSerialNum( String newSerialNum )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("ecserialnum", newSerialNum);
				m_sEcSerialNum = newSerialNum;
			}
			catch( Exception e )
			{
			}
		}
	}
	
	/**
	 * Stages only the export path. Nothing here checks that the path ends with a separator before
	 * it is combined with the file name.
	 */
	public void setExportPath( String newExportPath )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("exportpath", newExportPath);
				m_sExportPath = newExportPath;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Stages the export file name.
	 */
	public void setExportFile( String newExportFile )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("exportfile", newExportFile);
				m_sExportFile = newExportFile;
			}
			catch( Exception e )
			{
			}
		}
	}
	
	/**
	 * Stages the import path independently of the export path.
	 */
	public void setImportPath( String newImportPath )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("importpath", newImportPath);
				m_sImportPath = newImportPath;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Stages the import file name.
	 */
	public void setImportFile( String newImportFile )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("importfile", newImportFile);
				m_sImportFile = newImportFile;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Stages the internet flag as free text; no check limits it to "yes" or "no".
	 */
	public void setUseInternet( String newUseInternet )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("useinternet", newUseInternet);
				m_sUseInternet = newUseInternet;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Stages the blank-names flag as free text.
	 */
	public void setSyncBlankNames( String newSyncBlankNames )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("syncblanknames", newSyncBlankNames);
				m_sSyncBlankNames = newSyncBlankNames;
			}
			catch( Exception e )
			{
			}
		}
	}
	
	/**
	 * Stages the web service URL without validating it.
	 */
	public void setWebService( String newWebService )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("webservice", newWebService);
				m_sWebService = newWebService;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Stages the sync server URL.
	 */
	public void setSyncServer( String newSyncServer )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("syncserver", newSyncServer);
				m_sSyncServer = newSyncServer;
			}
			catch( Exception e )
			{
			}
		}
	}
	
	/**
	 * Stages the username.
	 */
	public void setUsername( String newUsername )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("username", newUsername);
				m_sUsername = newUsername;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Stages the password under key "password".
	 */
	public void setPassword( String newPassword )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("password", newPassword);
				m_sPassword = newPassword;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Stages the frequency as text; no numeric check is made here.
	 */
	public void setFrequency( String newFrequency )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("frequency", newFrequency);
				m_sFrequency = newFrequency;
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Stages the delete-everywhere flag.
	 */
	public void setDeleteEverywhere( String newDeleteEverywhere )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("deleteeverywhere", newDeleteEverywhere);
				m_sDeleteEverywhere = newDeleteEverywhere;
			}
			catch( Exception e )
			{
			}
		}
	}
	
	/**
	 * Stages the license flag; getLicenseAccepted sees it only after save().
	 */
	public void setLicenseAccepted( String newLicenseAccepted )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("licenseaccepted", newLicenseAccepted);
				m_sLicenseAccepted = newLicenseAccepted;
			}
			catch( Exception e )
			{
			}
		}
	}
	
	/**
	 * Stages the online auto mode, whose default is "off".
	 */
	public void setOnlineAutoMode( String newOnlineAutoMode )
	{
		if( m_Editor != null )
		{
			try
			{
				// Insert preferences
				m_Editor.putString("onlineautomode", newOnlineAutoMode);
				m_sOnlineAutoMode = newOnlineAutoMode;
			}
			catch( Exception e )
			{
			}
		}
	}
	
	/**
	 * commit() writes every staged change at once and blocks until written. Its boolean result is
	 * ignored, so a failed write goes unreported. Afterwards, getters on any Prefs instance see
	 * the new values, and the Editor stays usable for later setters.
	 */
	public void save()
	{
		if( m_Editor != null )
			m_Editor.commit();
	}
	
}
