/*
 * Creates fixed directories under external storage and appends timestamped lines to files named by
 * the hour, plus a CSV of paired start and end coordinates named by the minute. Each write first
 * calls a create method, which makes the directory if it is missing and returns its absolute path.
 * Each of the three log writers holds its own lock, so concurrent calls to one writer append whole
 * lines in turn, while different writers don't wait for each other. Errors are swallowed, so a
 * failed write is silently lost.
 */
package net.welnobex.ydbus.module.carpool.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.apibean.Address;

public class FileUtils {

	/**
	 * Returns the monitor path even if mkdirs fails; null comes back only when building the File
	 * itself throws.
	 */
	public static String createDir() {
		File monitorDir = null;
		try {
			monitorDir = new File(Environment.getExternalStorageDirectory(), "/uplus/client/monitor");
			if ( !monitorDir.exists() ){
				monitorDir.mkdirs();
			}
		} catch ( Throwable e ) {
		}
		return monitorDir == null ? null : monitorDir.getAbsolutePath();
	}

	/**
	 * Same pattern as createDir for the station directory, which writeCsvFile writes into.
	 */
	public static String createStationDir() {
		File stationDir = null;
		try {
			stationDir = new File(Environment.getExternalStorageDirectory(), "/uplus/client/station");
			if ( !stationDir.exists() ){
				stationDir.mkdirs();
			}
		} catch ( Throwable e ) {
		}
		return stationDir == null ? null : stationDir.getAbsolutePath();
	}

	/**
	 * Same pattern as createDir for the download directory.
	 */
	public static String createDownloadDir() {
		File downloadDir = null;
		try {
			downloadDir = new File(Environment.getExternalStorageDirectory(), "/uplus/client/download");
			if ( !downloadDir.exists() ){
				downloadDir.mkdirs();
			}
		} catch ( Throwable e ) {
		}
		return downloadDir == null ? null : downloadDir.getAbsolutePath();
	}

	/**
	 * Same pattern as createDir for the push directory, which writeLogFile writes into.
	 */
	public static String createPushDir() {
		File pushDir = null;
		try {
			pushDir = new File(Environment.getExternalStorageDirectory(), "/uplus/client/push");
			if ( !pushDir.exists() ){
				pushDir.mkdirs();
			}
		} catch ( Throwable e ) {
		}
		return pushDir == null ? null : pushDir.getAbsolutePath();
	}
	
	/**
	 * Serializes writeLogFile calls only; monitorLock and stationLock do the same for the other
	 * two writers.
	 */
	private static Object pushLock = new Object();
	
	public static void writeLogFile(String message) {
		// File names carry the hour, so all calls within one hour append to one file: calls at
		// 14:05 and 14:55 both go to a name ending in -14.txt.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
		synchronized (pushLock) {
			Writer writer = null;
			try {
				String path = FileUtils.createPushDir();
				if (path == null)
					return;
				File file = new File(path, sdf.format(new Date())+".txt");
				if ( !file.exists() ){
					file.createNewFile();
				}
				// If createNewFile failed, the file is still missing, writer stays null and the
				// call writes nothing.
				if (file.exists()) {
					writer = new FileWriter(file, true);
				}
				Date date = new Date();
				DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				String formatDate = sdf2.format(date);
				if (writer != null) {
					// Each entry becomes one line, the bracketed millisecond timestamp and then
					// the message, ended by CR LF.
					writer.write(String.format("[%s] %s", formatDate, message ));
					writer.write('\r');
					writer.write('\n');
					writer.flush();
				}
			} catch (Throwable ignored) {

			}  finally {
				// Closed in finally so the file handle is released even when a write throws; close
				// errors are ignored.
				if (null != writer) {
					try {
						writer.close();
					} catch (IOException e) {

					}
				}
			}
		}
	}
	
	private static Object monitorLock = new Object();
	
	public static void writeMonitorLogFile(String content) {
		// Mirrors writeLogFile, but writes hourly .txt files into the monitor directory under
		// monitorLock.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
		synchronized (monitorLock) {
			Writer writer = null;
			try {
				String path = FileUtils.createDir();
				if (path == null)
					return;
				File file = new File(path, sdf.format(new Date())+".txt");
				if ( !file.exists() ){
					file.createNewFile();
				}
				if (file.exists()) {
					writer = new FileWriter(file, true);
				}
				Date date = new Date();
				DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				String formatDate = sdf2.format(date);
				if (writer != null) {
					writer.write(String.format("[%s] %s", formatDate, content));
					writer.write('\r');
					writer.write('\n');
					writer.flush();
				}
			} catch (Throwable ignored) {

			}  finally {
				if (null != writer) {
					try {
						writer.close();
					} catch (IOException e) {

					}
				}
			}
		}
	}
	
	private static Object stationLock = new Object();
	
	public static void writeStationFile(String content) {
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
		synchronized (stationLock) {
			Writer writer = null;

			try {
				// Uses createDir, so the hourly .csv sits in the monitor directory beside that
				// hour's .txt from writeMonitorLogFile, with lines in the same bracketed timestamp
				// format.
				String path = FileUtils.createDir();
				if (path == null)
					return;
				File file = new File(path, sdf.format(new Date())+".csv");
				if ( !file.exists() ){
					file.createNewFile();
				}
				if (file.exists()) {
					writer = new FileWriter(file, true);
				}
				Date date = new Date();
				DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				String formatDate = sdf2.format(date);
				if (writer != null) {
					writer.write(String.format("[%s] %s", formatDate, content));
					writer.write('\r');
					writer.write('\n');
					writer.flush();
				}
			} catch (Throwable ignored) {

			}  finally {
				if (null != writer) {
					try {
						writer.close();
					} catch (IOException e) {

					}
				}
			}
		}
	}

	/**
	 * 将起终点经纬度坐标写入 csv 文件
	 */
	public static void writeCsvFile(List<Address> mList, List<Address> endList) {
		// Names carry the minute, so each minute gets its own file.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		BufferedWriter bfw = null;
		try {
			String path = FileUtils.createStationDir();
			if (path == null)
				return;
			File file = new File(path, sdf.format(new Date())+".csv");

			// Append mode means a second call in the same minute adds another header row and its
			// rows to the end of the same file.
			bfw = new BufferedWriter(new FileWriter(file, true));
			// The header is written even when both lists are empty.
			bfw.write("startLat,startLng,endLat,endLng,startName,endName");

			bfw.newLine();

			// Rows pair the lists by index and stop at the shorter one: with three starts and two
			// ends, two rows are written.
			int size = endList.size();
			for (int i = 0 ;i < mList.size() ; i++) {

				Address start = mList.get(i);
				if (i >= size)
					break;
				Address end = endList.get(i);

				// Fields are joined by commas without quoting, so a name that holds a comma spills
				// into extra columns.
				bfw.write(start.lat + "," + start.lng + "," + end.lat + "," + end.lng + "," + start.name + "," + end.name);
				bfw.newLine();
			}
		} catch (IOException ignored) {
		} finally {
			// Only IOException is caught, so a null list throws NullPointerException to the
			// caller, though the writer is still closed here.
			if (null != bfw) {
				try {
					bfw.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
