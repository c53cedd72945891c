/*
 * Stores and reads Java-serialized objects, mainly maps, as files named by an id plus ".ser" under
 * a temp directory. The directory comes from SystemProperties when the class loads. Every public
 * call resolves its file through getFilePath, which rejects ids that would leave that directory.
 * I/O and class errors are logged and swallowed, so a failed write gives no signal and a failed
 * read returns null.
 */
package org.elteren.user.system.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class SerializeUtil {

	private static final Logger LOGGER = Logger.getLogger(SerializeUtil.class);
	
	/**
	 * Read once when the class loads and not reassigned here.
	 */
	private static String startPath = SystemProperties.getInstance().getTempFileBasePath();

	public static void serializeMap(String fileId, Map<?, ?> mapData) {
        serializeObject(fileId, mapData);
	}

	/**
	 * Returns null when no file exists for the id or reading fails; otherwise casts the stored
	 * object to a map.
	 */
	public static Map<?, ?> deserializeMap(String fileId) {
		Map<?, ?> map=null;

			Object ob = deserializeObject(fileId);
			if(ob !=null){
				map = (Map<?, ?>) ob;
			}
		return map;
	}
	
	/**
	 * Returns false both when the file is missing and when deletion fails.
	 */
	public static boolean deleteSerializedFile(String fileId) {
		
		String filePath = getFilePath(fileId);
		
		File file = new File(filePath);
		
		if(file.exists()) {
			return file.delete();
		} else {
			return false;
		}
	}
	
	public static boolean isFileExists(String fileId) {
		String filePath = getFilePath(fileId);
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * Empties the temp directory of all its contents, not only .ser files, but keeps the directory
	 * itself. Returns false if the directory is missing or cleaning fails.
	 */
	public static boolean deleteOldSerializedFiles() {
		File dirPath = new File(startPath);
		
		if(dirPath.exists()) {
			try {
				FileUtils.cleanDirectory(dirPath); 
				return true;
			} catch (IOException e) {
				LOGGER.error(e);
			}
		}
		
		return false;
	}
	
	private static Object deserializeObject(String fileId){
		try {
			// Checking first keeps the ordinary no-file case out of the error log.
			if(!isFileExists(fileId)){
				return null;
			}
			try (FileInputStream fis = new FileInputStream(getFilePath(fileId));
					ObjectInputStream ois = new ObjectInputStream(fis)) {
				return ois.readObject();
			}
		} catch (FileNotFoundException e) {
			LOGGER.error(e);
			return null;
		} catch (IOException e) {
			LOGGER.error(e);
			return null;

		} catch (ClassNotFoundException e) {
			LOGGER.error(e);
			return null;

		}
	}
	
	private static void serializeObject(String fileId, Object data){
		try (FileOutputStream fos = new FileOutputStream(getFilePath(fileId));
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(data);
		} catch (FileNotFoundException e) {
			LOGGER.error(e);
		} catch (IOException e) {
			LOGGER.error(e);
		}
		catch (Exception e) {
			LOGGER.error(e);
		}
	}
		
	/**
	 * Both paths are normalized to absolute form and the target must stay under the base. An id
	 * such as "../x" therefore throws IllegalArgumentException instead of reaching a file outside
	 * the directory.
	 */
	private static String getFilePath(String fileId){
		String basePath = startPath+File.separator;
		String path= basePath+fileId+".ser";
		Path base = Paths.get(basePath).toAbsolutePath().normalize();
		Path target = Paths.get(path).toAbsolutePath().normalize();
		if(!target.startsWith(base)){
			throw new IllegalArgumentException("Invalid file id: " + fileId);
		}
		return path;
	}
}
