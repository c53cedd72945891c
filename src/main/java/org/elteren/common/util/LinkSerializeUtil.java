package org.elteren.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.elteren.common.exception.LinkException;

/**
 * Stores objects by Java serialization in named files under a base folder.
 */
public class LinkSerializeUtil {

	private final File baseFolder;

	private LinkSerializeUtil(File baseFolder) {
		this.baseFolder = baseFolder;
	}

	public void serializeObject(Object object, String fileName) throws LinkException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(baseFolder, fileName)))) {
			out.writeObject(object);
		} catch (IOException e) {
			throw new LinkException("Could not serialize to " + fileName, e);
		}
	}

	/**
	 * Gives the stored object, or null when the file does not exist.
	 */
	public Object deserializeObject(String fileName) throws LinkException {
		File file = new File(baseFolder, fileName);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new LinkException("Could not deserialize " + fileName, e);
		}
	}

	/**
	 * Builds the util over a base folder, which is created if missing.
	 */
	public static class LinkSerializeUtilBuilder {

		public static LinkSerializeUtil newInstance(String basePath) {
			File baseFolder = new File(basePath);
			baseFolder.mkdirs();
			return new LinkSerializeUtil(baseFolder);
		}
	}
}
