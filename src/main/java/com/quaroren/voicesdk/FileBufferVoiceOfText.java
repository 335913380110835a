/*
 * Caches a voice stream on disk. If the buffer file already exists, execute returns a stream over
 * it. Otherwise it takes the stream from the subclass's openVoiceInputStream, copies it into the
 * file in 2048-byte chunks, and then returns a new stream over that file. Subclasses supply only
 * the source stream and, through the constructor, the file location.
 */
package com.quaroren.voicesdk;

import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileBufferVoiceOfText implements IExecutor<InputStream>{
	
	private final File file;
	
	public FileBufferVoiceOfText(File file){
		this.file = file;
	}

	@Override
	public InputStream execute() throws ExecuteException {
		// An existing file is treated as a complete earlier result and served without opening the
		// source.
		if(file.exists()){
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				throw new ExecuteException(e);
			}
		}
				
		InputStream in = openVoiceInputStream();
		byte[] buf = new byte[2048];
		OutputStream out = null;
		
		try {
			int len;
			out = new FileOutputStream(file);
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
			
		} catch (IOException e) {
			// The output is closed before the delete so the partial file can be removed; if it
			// stayed, the next call would find it existing and return truncated audio.
			TaskUtils.closeSafe(out);
			file.delete();
			throw new ExecuteException(e);
		}finally {
			TaskUtils.closeSafe(out);
			TaskUtils.closeSafe(in);
		}
		
		// The caller owns the returned stream and must close it.
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw new ExecuteException(e);
		}
	}
	
	protected abstract InputStream openVoiceInputStream() throws ExecuteException;

}
