/*
 * Copies one file to another path through FileChannel.transferTo, reporting success as a boolean
 * instead of throwing.
 */
package app.storage;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileCopier {
	@SuppressWarnings("resource")
	public boolean copyFile(String srcPath, String dstPath) {

		File src = new File(srcPath);
		// Returns false without touching the destination when the source is missing or is not a
		// regular file.
		if (!src.isFile()) 
			return false;
		
	    FileInputStream fIn = null;
	    FileOutputStream fOut = null;
	    try {
	        fIn = new FileInputStream(src);			
	        File dstFile = new File(dstPath);
	        // An existing destination file is truncated and overwritten.
	        fOut = new FileOutputStream(dstFile);
	        FileChannel fFrom = fIn.getChannel();
	        FileChannel fTo = fOut.getChannel();
	        
	        long pos = 0;
	        // transferTo may move fewer bytes than asked, so the loop advances pos by each return
	        // until the whole size is copied; a zero-length source skips the loop and leaves an
	        // empty destination.
	        long count = fFrom.size();
	        while (pos < count) pos += fFrom.transferTo(pos, count - pos, fTo);
	    } catch (Exception e) {
	        // Any failure, such as an unwritable destination, is logged and returns false; the
	        // finally block still closes both streams.
	        Log.e("Storage", "Failed copy", e);
	        return false;
	    } finally {
	        // Close errors are swallowed, so they never change the returned result.
	        if (fIn != null){
	            try {
	                fIn.close();
	            } catch (IOException e) {
	                /* Ignore */
	            }
	        }
	        if (fOut != null) {
	            try {
	                fOut.close();
	            } catch (IOException e) {
	                /* Ignore */
	            }
	        }
	    }
		return true;
	}

	public FileCopier(Context context) {
	}
}
