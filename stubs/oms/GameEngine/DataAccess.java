/*
 * Stand-in for the file part of the missing engine library oms.GameEngine: the app's private
 * files, read and written for real.
 */
package oms.GameEngine;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataAccess
{
	private InputStream mIn;
	private OutputStream mOut;

	public boolean OpenInputFile(Context ctx, String name)
	{
		try {
			mIn = ctx.openFileInput(name);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean OpenOutFile(Context ctx, String name)
	{
		try {
			mOut = ctx.openFileOutput(name, Context.MODE_PRIVATE);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Reads up to buffer.length bytes; returns how many were read. */
	public int read(byte[] buffer)
	{
		int total = 0;
		try {
			for (int n; total < buffer.length && (n = mIn.read(buffer, total, buffer.length - total)) > 0; )
				total += n;
		} catch (IOException e) {
			// a short read keeps what was read
		}
		return total;
	}

	public boolean write(byte[] buffer)
	{
		try {
			mOut.write(buffer);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void CloseInputFile() { close(mIn); }

	public void CloseOutputFile() { close(mOut); }

	private static void close(java.io.Closeable c)
	{
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
			// nothing left to do with it
		}
	}
}
