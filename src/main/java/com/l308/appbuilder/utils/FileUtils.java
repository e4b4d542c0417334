/*
 * Reads and writes bytes for the app: it buffers streams into memory, writes byte arrays to a File
 * or to app-private storage, copies bundled assets into private storage, and loads private files
 * as drawables. The private-storage methods use ContextManager's context, which must be set first.
 */
package com.l308.appbuilder.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

	private static final int BUFFER_SIZE = 2048;
	
	/**
	 * Reads the stream to its end and closes it, on error too; the whole content is held in memory.
	 */
	public static byte[] getBytesFromInputStream(InputStream stream)
			throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		int read = 0;
		byte buf[] = new byte[BUFFER_SIZE];

		try {
			while ((read = stream.read(buf, 0, BUFFER_SIZE)) != -1) {
				bos.write(buf, 0, read);
			}
		} finally {
			stream.close();
		}
		bos.flush();
		byte[] toReturn = bos.toByteArray();
		bos.close();
		return toReturn;
	}


	/**
	 * Creates or truncates the file; the stream is closed even when the write fails.
	 */
	public static void saveStream(File file, byte[] bytes) throws IOException {

		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(bytes);
		} finally {
			fos.close();
		}
	}
	
	public static void saveStream(String fileName, byte[] bytes) throws IOException {

		// MODE_PRIVATE replaces any existing file of that name.
		FileOutputStream fos = ContextManager.getContext().openFileOutput(fileName, android.content.Context.MODE_PRIVATE);
		try {
			fos.write(bytes);
		} finally {
			fos.close();
		}
	}
	
	/**
	 * The whole input is read into memory before the output file opens, so a read failure throws
	 * before any existing file is truncated.
	 */
	public static void saveStream(String fileName, InputStream is)
			throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		int read = 0;
		byte buf[] = new byte[BUFFER_SIZE];

		try {
			while ((read = is.read(buf, 0, BUFFER_SIZE)) != -1) {
				bos.write(buf, 0, read);
			}
		} finally {
			is.close();
		}
		bos.flush();

		FileOutputStream fos = ContextManager.getContext().openFileOutput(fileName, android.content.Context.MODE_PRIVATE);
		try {
			fos.write(bos.toByteArray());
		} finally {
			fos.close();
		}
		bos.close();
	}


	/**
	 * Copies until end of stream; any exception ends the copy silently and neither stream is
	 * closed, so callers cannot tell a partial copy from a full one.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		final int bufferSize = 1024;
		try {
			byte[] bytes = new byte[bufferSize];

			for (;;) {
				int count = is.read(bytes, 0, bufferSize);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	public static boolean fileExistsOnDisk(String fileToTest)
			throws IOException {
		boolean toReturn = false;

		// Lists only names in app-private storage and matches them exactly; asset names are not
		// included.
		String[] list = ContextManager.getContext().fileList();
		if (list != null && list.length > 0) {
			List<String> fileList = Arrays.asList(list);
			if (fileList.contains(fileToTest)) {
				toReturn = true;
			}
		}

		return toReturn;
	}

	/**
	 * With checkIfExists false, the asset is copied only when fileName is absent; with true, it is
	 * always copied. Returns whether a copy was made, for example false when the file exists and
	 * checkIfExists is false.
	 */
	public static boolean copy(String fileNameBundle, String fileName,
			boolean checkIfExists) throws IOException {
		boolean result = false;
		if (checkIfExists == false) {
			result = fileExistsOnDisk(fileName) == false;
		} else {
			// no need to check if file exists on disk
			result = true;
		}

		if (result) {
			// if does not exist on disk, copy it
			InputStream bundledFile = ContextManager.getContext().getAssets().open(fileNameBundle);
			FileUtils.saveStream(fileName, bundledFile);
		}
		return result;
	}
	/**
	 *
	 * @param fileName
	 * @param context
	 * @return the required drawable or null if file cannot be opened
	 */
	public static Drawable loadFileFromBundle(String fileName, Context context) {
		// Reads from app-private storage, not the assets; an IOException on open or read yields
		// null, and try-with-resources closes the stream.
		Drawable toReturn = null;

		try (InputStream is = context.openFileInput(fileName)) {

			toReturn = Drawable.createFromStream(is, fileName);
		} catch (IOException e) {
		}

		return toReturn;
	}

}
