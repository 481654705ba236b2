package com.quadevio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Packs a folder (an execution with its log.csv and evidence) into one zip file
 */
public class Zip {
	final static Logger logger = Logger.getLogger(Zip.class);

	private String folder;

	public Zip(String folder) {
		this.folder = folder;
	}

	/**
	 * Write folder + ".zip" with the files of the folder under their relative paths
	 * @return path of the zip file
	 */
	public String getFile() {
		File source = new File(folder);
		String zipName = folder + ".zip";
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipName))) {
			if (source.isDirectory()) {
				for (File file : FileUtils.listFiles(source, null, true)) {
					zip.putNextEntry(new ZipEntry(source.toURI().relativize(file.toURI()).getPath()));
					Files.copy(file.toPath(), zip);
					zip.closeEntry();
				}
			}
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
		return zipName;
	}
}
