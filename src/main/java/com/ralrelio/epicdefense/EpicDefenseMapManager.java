/*
 * Plain holder for the current map's level, difficulty and score, plus a wave handler whose wave
 * counter starts at 0; it keeps a reference back to the game.
 */
package com.ralrelio.epicdefense;

/**
 * The map being played: its level, difficulty and score, and the wave handler.
 */
public class EpicDefenseMapManager {

	/** Sends the waves of enemies; wave counts the current wave from 0. */
	public static class WaveHandler {
		public int wave;
	}

	public EpicDefenseGame game;
	public int level, diff, score;
	public WaveHandler handler = new WaveHandler();

	public EpicDefenseMapManager(EpicDefenseGame game) {
		this.game = game;
	}
}
