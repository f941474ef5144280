/*
 * Holds the game's persistent progress: gold, the highest open level and a hi-score list. The
 * constructor loads all three from one DataBase record store, and each save method rewrites only
 * its own record: gold and the open level as 4-byte big-endian ints, the scores as a count
 * followed by one entry per score. The newest instance is published in the static instance field.
 */
package com.ralrelio.epicdefense;

import com.brivavan.engine.SubSys;
import com.brivavan.engine.storage.DataBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The cover: the game's first screen. It keeps the shop's gold, the player record (levels open)
 * and the local hi-score table, persisted in the record store EpicDefenseMain.REC_PATH /
 * Statics.levelRecName.
 */
public class EpicDefenseCover extends SubSys {
	public static EpicDefenseCover instance;

	/**
	 * Record IDs in the store; each holds a different encoding, so they must not be swapped.
	 */
	private static final int REC_SHOP = 1, REC_USER = 2, REC_SCORE = 3;
	public static final int SCORE_SUM = 10;

	/** One line of the hi-score table. */
	public static class ScoreEntry {
		public String name;
		public int score, diff, round, level;
	}

	public EpicDefenseGame game;
	public int gold;
	public int openLevel = 1;
	public final List<ScoreEntry> scores = new ArrayList<ScoreEntry>();
	/**
	 * The DataBase is created during field initialization, before the constructor body calls load.
	 */
	private final DataBase db = new DataBase(EpicDefenseMain.REC_PATH, Statics.levelRecName);

	public EpicDefenseCover(EpicDefenseGame game) {
		this.game = game;
		// instance is set before load runs, so it points at this object even if load throws.
		instance = this;
		load();
	}

	/** Adds a score to the hi-score table, best first, keeping SCORE_SUM entries, and saves it. */
	public void putScore(String name, int score, int diff, int round, int level) {
		ScoreEntry e = new ScoreEntry();
		e.name = name;
		e.score = score;
		e.diff = diff;
		e.round = round;
		e.level = level;
		int i = 0;
		// Entries with an equal score stay ahead of the new one, so among ties the older ranks
		// higher. E.g. with 900, 500, 500 a new 500 goes in at index 3.
		while (i < scores.size() && scores.get(i).score >= score) {
			i++;
		}
		scores.add(i, e);
		// Trims from the end, so once the table is full a score lower than all ten is added and
		// dropped at once, yet the table is still rewritten.
		while (scores.size() > SCORE_SUM) {
			scores.remove(scores.size() - 1);
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Layout: entry count, then per entry a modified-UTF-8 name and four ints; load reads
			// the same order, so both must change together. writeUTF throws on a null name.
			out.writeInt(scores.size());
			for (ScoreEntry s : scores) {
				out.writeUTF(s.name);
				out.writeInt(s.score);
				out.writeInt(s.diff);
				out.writeInt(s.round);
				out.writeInt(s.level);
			}
			db.setRecord(REC_SCORE, bytes.toByteArray());
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Saves the shop's gold. */
	public void saveShopRMS() {
		db.setRecord(REC_SHOP, intRecord(gold));
	}

	/** Saves the player record with every level open (the full game bought). */
	public void saveUserRMS() {
		// Sets openLevel to Statics.OPEN_LV before saving, whatever it held before.
		openLevel = Statics.OPEN_LV;
		db.setRecord(REC_USER, intRecord(openLevel));
	}

	private static byte[] intRecord(int v) {
		// Big-endian, e.g. 300 gives 0, 0, 1, 44.
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	private static int readInt(byte[] r, int fallback) {
		// Reverses intRecord; a missing record yields fallback, and a record shorter than four
		// bytes throws ArrayIndexOutOfBoundsException.
		return r == null ? fallback : ((r[0] & 0xff) << 24) | ((r[1] & 0xff) << 16) | ((r[2] & 0xff) << 8) | (r[3] & 0xff);
	}

	private void load() {
		// With no records yet, the player starts with 0 gold and level 1 open.
		gold = readInt(db.getRecord(REC_SHOP), 0);
		openLevel = readInt(db.getRecord(REC_USER), 1);
		byte[] r = db.getRecord(REC_SCORE);
		if (r == null) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(r));
			// Reads exactly the count putScore wrote; a truncated record ends in EOFException,
			// which is rethrown unchecked.
			for (int n = in.readInt(); n > 0; n--) {
				ScoreEntry e = new ScoreEntry();
				e.name = in.readUTF();
				e.score = in.readInt();
				e.diff = in.readInt();
				e.round = in.readInt();
				e.level = in.readInt();
				scores.add(e);
			}
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
