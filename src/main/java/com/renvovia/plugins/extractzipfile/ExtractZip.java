/*
 * A Cordova plugin that unpacks a zip archive into the fixed directory //mnt/sdcard/Azahar/.
 * execute handles the "extractZip" action, taking the archive path from the first argument.
 * extractZip opens the archive and walks its entries in order, creating directories and streaming
 * file contents to disk. It then passes the original filename to the success callback. Any
 * IOException ends extraction and sends the exception text to the error callback, including an
 * entry that resolves outside the target directory.
 */
package com.renvovia.plugins.extractzipfile;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ExtractZip extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean retorno = false;
		// Any other action returns false and leaves callbackContext unused.
		if (action.equals("extractZip")) {
			extractZip(args.getString(0), callbackContext);
			retorno = true;
		}
		return retorno;
	}

	private void extractZip(String filename, CallbackContext callbackContext) {
		if (filename != null && filename.length() > 0) {
			Log.d("TAG", "en extractZip: filename " + filename);

			File mFile = new File(filename);

			Log.d("TAG", "extractZip " + filename + " FILe "
					+ mFile.getAbsoluteFile() + " toURI " + mFile.toURI());

			// Keeps every segment but the last, so "/a/b.zip" splits into "", "a", "b.zip" and
			// yields "/a/".
			String[] dirToSplit = filename.split(File.separator);
			String dirToInsert = "";
			for (int o = 0; o < dirToSplit.length - 1; o++) {
				dirToInsert += dirToSplit[o] + File.separator;
			}
			Log.d("TAG", " dirToInsert " + dirToInsert);
			try {
				String zipFileName = filename
						.substring(Math.max(0, filename.indexOf('/')));
				Log.d("TAG", "zipFileName " + zipFileName);
				ZipFile zipfile = new ZipFile(zipFileName);
				Log.d("TAG", "zipfile name " + zipfile.getName());

				Enumeration<? extends ZipEntry> e = zipfile.entries();
				int size = zipfile.size();
				Log.d("TAG", "entries " + size);
				while (e.hasMoreElements()) {
					ZipEntry entry = e.nextElement();
					BufferedInputStream is = new BufferedInputStream(
							zipfile.getInputStream(entry));
					int currentByte;
					// establish buffer for writing file
					byte data[] = new byte[102222];

					// write the current file to disk
					String curFile = "//mnt/sdcard/Azahar/" + entry.getName();
					File destinationFile = new File(curFile);
					String basePath = new File("//mnt/sdcard/Azahar/")
							.getCanonicalPath();
					String destinationPath = destinationFile.getCanonicalPath();
					// Canonical paths resolve "..", so an entry named "../x" falls outside the
					// base. That stops the whole extraction and reaches the ZipException handler,
					// and files already written stay on disk.
					if (!destinationPath.equals(basePath)
							&& !destinationPath.startsWith(basePath
									+ File.separator)) {
						is.close();
						zipfile.close();
						throw new ZipException("Entry outside target directory: "
								+ entry.getName());
					}

					if (entry.isDirectory()) {
						Log.d("TAG", "se crea el directorio "
								+ destinationFile.getAbsoluteFile());
						destinationFile.mkdirs();
					} else {
						// The parent is never null here because curFile always carries the base
						// prefix. Creating it also covers archives that list files without their
						// directory entries.
						destinationFile.getParentFile().mkdirs();
						FileOutputStream fos = new FileOutputStream(
								destinationFile);
						BufferedOutputStream dest = new BufferedOutputStream(
								fos, 102222);

						// read and write until last byte is encountered
						while ((currentByte = is.read(data, 0, 102222)) != -1) {
							dest.write(data, 0, currentByte);
						}
						dest.flush();
						dest.close();
					}
					is.close();
				}
				zipfile.close();
				callbackContext.success(filename);
			} catch (SocketException e) {
				Log.d("TAG", "ERROR SocketException " + e);
				callbackContext.error("SocketException " + e);
			} catch (ZipException e) {
				Log.d("TAG", "ERROR ZipException " + e);
				callbackContext.error("ZipException " + e);
			} catch (IOException e) {
				Log.d("TAG", "ERROR IOException " + e);
				callbackContext.error("IOException " + e);
			}
		} else {
			callbackContext.error("Expected one non-empty string argument.");
		}
	}
}
