/*
 * Static IO helpers that wrap IOException from close into the app's IoException. They also throw
 * IoException naming the path when a file descriptor or input stream is null. A null Closeable or
 * OutputStream is ignored, so callers can close in a finally block without checking first.
 */
package app.tracker;

import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class IoUtils
{
	public static void closeClosable(
			@Nullable Closeable closeable) throws IoException
	{
		try
		{
			if(closeable == null)
			{
				return;
			}
			closeable.close();
		}
		catch(IOException e)
		{
			throw new IoException(e);
		}
	}

	public static void closeStream(
			@Nullable OutputStream outputStream) throws IoException
	{
		try
		{
			if(outputStream == null)
			{
				return;
			}
			outputStream.close();
		}
		catch(IOException e)
		{
			throw new IoException(e);
		}
	}

	public static void checkDescriptor(
			@NonNull String uri,
			@Nullable ParcelFileDescriptor fileDescriptor) throws IoException
	{
		// The uri is used only in the exception message; this method opens nothing.
		if(fileDescriptor == null)
		{
			throw new IoException("Could not read file descriptor from file at path = " + uri);
		}
	}

	public static void checkStream(
			@NonNull String uri,
			@Nullable InputStream inputStream) throws IoException
	{
		if(inputStream == null)
		{
			// A null stream raises an exception that carries the path, rather than a
			// NullPointerException later.
			throw new IoException("Could not open stream to read path = " + uri);
		}
	}
}
