/*
 * Stand-in for the maker's engine (com.brivavan.engine.storage.DataBase): a record store kept as
 * one file per record under the app's files (path + name + "_" + record id).
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class DataBase {
	private final String path, name;

	public DataBase(String path, String name) {
		this.path = path;
		this.name = name;
		Gdx.files.local(path).mkdirs();
	}

	private FileHandle file(int id) {
		return Gdx.files.local(path + name + "_" + id);
	}

	public void setRecord(int id, byte[] data) {
		file(id).writeBytes(data, false);
	}

	/** The record, or null when it was never written. */
	public byte[] getRecord(int id) {
		FileHandle f = file(id);
		return f.exists() ? f.readBytes() : null;
	}
}
