package com.telvito.puzzle2048x;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes puzzle boards: every cell holds a brick or a power of two from 2 to 256, and two
 * neighbouring blocks share a value, so a first move is always possible.
 */
public class MapHelper {
	private static final int MATRIX_SIZE = 4;
	private static final Random random = new Random();

	/**
	 * A new board each call, as "matrixSize" and one "matrix(x,y)" value per cell.
	 */
	public static JSONObject getMap() {
		int[][] matrix = new int[MATRIX_SIZE][MATRIX_SIZE];
		for (int i = 0; i < MATRIX_SIZE; i++)
			for (int k = 0; k < MATRIX_SIZE; k++)
				matrix[i][k] = random.nextInt(8) == 0 ? Helper.BLOCK_BRICK : 2 << random.nextInt(8);

		// One pair of horizontal neighbours with the same value can always merge.
		int x = random.nextInt(MATRIX_SIZE - 1);
		// x stops at MATRIX_SIZE - 2, so x + 1 stays on the board; the pair may overwrite bricks.
		int y = random.nextInt(MATRIX_SIZE);
		matrix[x][y] = matrix[x + 1][y] = 2 << random.nextInt(8);

		JSONObject map = new JSONObject();
		try {
			// One key per cell, for example "matrix(0,3)" for i = 0, k = 3.
			map.put("matrixSize", MATRIX_SIZE);
			for (int i = 0; i < MATRIX_SIZE; i++)
				for (int k = 0; k < MATRIX_SIZE; k++)
					map.put("matrix(" + i + "," + k + ")", matrix[i][k]);
		} catch (JSONException e) {
		}
		return map;
	}
}
