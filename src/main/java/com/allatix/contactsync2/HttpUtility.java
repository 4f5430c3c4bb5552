/*
 * Posts the collected name-value parameters as a form to the server base plus a script name and
 * returns the reply as text, and also checks strings against an allowed character set. Parameters
 * persist across calls until clearParms, so callers clear them before building a new request.
 */
package com.allatix.contactsync2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtility {
	  private String m_sServer="https://webservice.example/securetransfer/";
	  private ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	  
	  public void setServer( String sServerName ) {
		  // Should end with a separator, since the script name is appended without one.
		  m_sServer=sServerName;
	  }
	  
	  public void  clearParms() {
		  nameValuePairs.clear();
	  }
	  
	  public void addParm(String paramName, String paramValue) {
		  
		  nameValuePairs.add(new BasicNameValuePair( paramName,paramValue ));
		  
	  }
	    public String GetContent(String wsfilename) throws Exception{
	        
	        // download the file contents in two parts
	        InputStream inputStream = GetContentStream(wsfilename);
	        // GetContentStream performs the POST; ConvertStreamToString reads and then closes the
	        // stream it returns.
	        String content = ConvertStreamToString(inputStream);  
	        return content;
	    }
	    
		private InputStream GetContentStream(String wsfilename) throws Exception{
	     
	      // post the parameters 
	      String sUrl=m_sServer+wsfilename;
	      HttpClient httpclient = new DefaultHttpClient();
	      HttpPost httppost = new HttpPost(sUrl);
	      UrlEncodedFormEntity parmEntity = new UrlEncodedFormEntity(nameValuePairs);
	      httppost.setEntity(parmEntity); 
	      // A new client is made for each request, and the body is returned whatever the status
	      // code.
	      HttpResponse response = httpclient.execute(httppost);
	      HttpEntity entity = response.getEntity();
	      return entity.getContent();

	    }// end of download

	    private static String ConvertStreamToString(InputStream inpStream) throws IOException{
	    	
	    	// convert to a buffer reader to read the entire stream
	    	InputStreamReader isReader = new InputStreamReader(inpStream, "iso-8859-1");
	    	// ISO-8859-1 maps each byte to exactly one char.
	    	BufferedReader reader = new BufferedReader(isReader, 8); 
	    	StringBuilder sb = new StringBuilder();
	    	String line = "";
	   
	    	// closed on a failed read too
	    	try {
	    		while ((line = reader.readLine()) != null) {
	    			// Every line gets "\n", the last included, so a body of "a\r\nb" comes back as
	    			// "a\nb\n".
	    			sb.append(line + "\n");	
	    		}
	    	} finally {
	    		inpStream.close();
	    	}
	    	return sb.toString();
	    }
	    
	    public boolean checkBytes(String sInput,int iPosOfAt,boolean bIsEmail) {
	    	boolean bReturn=true; 
	    	int iPos=0;
	    	char cByte;
	    	int iLength=sInput.length();
    		for (iPos=0; iPos < iLength; iPos++)  {
    		 	  cByte=sInput.charAt(iPos);

    	    	  // 0x61–0x7A is a–z, 0x41–0x5A is A–Z and 0x30–0x39 is 0–9.
    	    	  if ( ( (cByte > 0x60) && (cByte < 0x7b) ) || ((cByte >0x40) && (cByte < 0x5B))  || ((cByte >0x2F) && (cByte < 0x3A))  )
    	    	  {
    	    	  // All good 	  
    			  } else if ( (cByte == '@') && (iPosOfAt > 0) && (iPos == iPosOfAt)) {
    				    // @ is in the Pos that is set greater than zero
    			  } else if (cByte == '.') {
    				  if ( bIsEmail && ((iPos == 0) || (iPos >= iLength-1))) { // not in the address
    					  	 bReturn=false; 
    					  	 break;
    				  }  
    			  } else if (cByte == '!' || cByte == '*' ||
    					     cByte == '$' || cByte == '%' || cByte == '='        || 
    					     cByte == '^' || cByte == '_' ||
    					     cByte == '~' || cByte == '-' || cByte == '|' || cByte == '}' || cByte == '{') {
    				  		// Ok	
    			  } else {
    		    	       bReturn=false; 
    		    	       break; 
    			  }
    		  }
	    	return bReturn;
	    }
	    
	    
}// END
