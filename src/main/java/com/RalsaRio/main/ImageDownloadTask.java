package com.RalsaRio.main;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

class ImageDownloadTask extends AsyncTask 
{		
	 String url;	
	 final GifPlayer player;
	 
	 ImageDownloadTask( GifPlayer gifplayer )
	    {
	        player = gifplayer;
	      
	    }
	 
  	protected void onDataLoaded(byte data[])
  	{		  		
		
		player.progressDialog.dismiss();
		
		if(data != null)
		{
			player.gifBytes = new byte[data.length];
			System.arraycopy(data, 0, player.gifBytes, 0, data.length);
			player.displayGif(data);
		}
	  
  	}  	
  	
	protected byte[] downloadBytes(String... uri) 
	{  
		          url = uri[0];
	         InputStream is = null;
	         BufferedInputStream input = null;	
	         ByteArrayBuffer baf = null;   
	         
	         try   
	         {    
	                  URL url = new URL(uri[0]);    
	                  URLConnection conn = url.openConnection();    
	                  conn.connect();   
	                  // download the file   
	                   is = conn.getInputStream(); 
	                    
	            input = new BufferedInputStream(is, 8096);    
	            baf = new ByteArrayBuffer(64);  
            
		    int current = 0;  
		    while((current = input.read()) != -1)
		    {     
		    	baf.append((byte) current); 
		    }     		  
		        		    			 
		    return baf.toByteArray();  		    
	         } 
	         
	         catch (Exception e)
	         {   							
	        	               				   
	         }	      	 
	         finally
	         {
	        	 try
	        	 {
	        		 if (input != null) input.close();
	        		 else if (is != null) is.close();
	        	 }
	        	 catch (IOException e)
	        	 {
	        	 }
	         }
	  
	        return null;		        
	}
	
	protected Object doInBackground(Object[] arg0) 
	{		
		
		return downloadBytes((String[])arg0);
	}

	 protected void onPostExecute(Object param) 
	 {
		  onDataLoaded((byte[]) param);		  
		
	 }
}
