/*
 * Central palette of colors for the game's screens, dialogs, buttons and tiles, all built once
 * when the class loads. Two parallel SparseArray tables map a tile value to its fill color and its
 * text color. Helper.block looks up both tables with the same key when drawing a tile. Every field
 * is public, static and not final, so assigning one changes the color for all code that reads it
 * afterward.
 */
package com.telvito.puzzle2048x;

import android.util.SparseArray;

import com.google.gameutils.Env;

import org.cocos2d.types.ccColor3B;

public class Colorset {
    /**
     * Env.color is called with hex strings, with or without a leading '#', and also with three
     * integer channels; each call yields a ccColor3B.
     */
    public static ccColor3B titleBarBackground = Env.color("#B7D9F2");
	public static ccColor3B titleBarShadow = Env.color(110, 109, 106);

	public static ccColor3B ingameBgColor = Env.color("#dcedf9");
	public static ccColor3B homeBgColor = Env.color("#B7D9F2");
	public static ccColor3B menuBgColor = Env.color("#97B9D2");

	public static ccColor3B titleTextColor = Env.color("ffffff");

	public static ccColor3B dialogTitleColor = Env.color("#85b5d8");
	public static ccColor3B dialogBgColor = Env.color("#B7D9F2");
	public static ccColor3B subtitleTextColor = Env.color("6595b8");
	public static ccColor3B btnTextColor = Env.color("ffffff");
	public static ccColor3B btnBgColor = Env.color("85b5d8");

	public static ccColor3B packageBtnBgColor = Env.color("B7D9F2");
	public static ccColor3B matrixBorderColor = Env.color("B7D9F2");
	public static ccColor3B matrixBGColor = Env.color("d3ecff");

	public static ccColor3B logoColor = Env.color("778800");
	public static ccColor3B scoreTintColor = Env.color("ff0000");
	public static ccColor3B scoreTextColor = Env.color("ffffff");

	public static ccColor3B alertBgColor = Env.color("839caf");
	public static ccColor3B stageBtnColor = Env.color("#B7D9F2");
	public static ccColor3B stageBtnTextColor = Env.color("ffffff");
	public static ccColor3B menuBtnColor = Env.color("#83abc4");

	public static ccColor3B blockStrokeColor = Env.color("7a6262");
	/**
	 * Keyed by tile value. A value with no entry, such as BLOCK_SPAWNER (-2) or 3, makes
	 * SparseArray.get return null.
	 */
	public static SparseArray<ccColor3B> blockColorMap = new SparseArray<ccColor3B>();
	/**
	 * Must hold the same keys as blockColorMap, because each tile reads both maps with one key.
	 */
	public static SparseArray<ccColor3B> blockTextColorMap = new SparseArray<ccColor3B>();

	static {
        // Keys are BLOCK_BRICK (-1), 0 and each power of two from 2 through 536870912 (2^29),
        // giving 31 pairs of puts.
        blockColorMap.put(Helper.BLOCK_BRICK, Env.color("badfe3"));
        blockTextColorMap.put(Helper.BLOCK_BRICK, Env.color("ffffff"));
        // Value 0 gets the same pair as BLOCK_BRICK. Because 0 is not negative, Helper.block still
        // draws a "0" label on it, while the brick tile gets no label.
        blockColorMap.put(0, Env.color("badfe3"));
        blockTextColorMap.put(0, Env.color("ffffff"));
        // Each put pair defines one tile. Adding a higher tile means adding its key to both maps;
        // values above 536870912 have no entry.
        blockColorMap.put(2, Env.color("b0e6fb"));
        blockTextColorMap.put(2, Env.color("0477b3"));
        blockColorMap.put(4, Env.color("85f2ff"));
        blockTextColorMap.put(4, Env.color("0477b3"));
        blockColorMap.put(8, Env.color("50d9e9"));
        blockTextColorMap.put(8, Env.color("ffffff"));
        blockColorMap.put(16, Env.color("27b0f7"));
        blockTextColorMap.put(16, Env.color("ffffff"));
        blockColorMap.put(32, Env.color("1095da"));
        blockTextColorMap.put(32, Env.color("ffffff"));
        blockColorMap.put(64, Env.color("0477b3"));
        blockTextColorMap.put(64, Env.color("ffffff"));
        blockColorMap.put(128, Env.color("19e59f"));
        blockTextColorMap.put(128, Env.color("ffffff"));
        blockColorMap.put(256, Env.color("78dc16"));
        blockTextColorMap.put(256, Env.color("ffffff"));
        blockColorMap.put(512, Env.color("c7dc16"));
        blockTextColorMap.put(512, Env.color("ffffff"));
        blockColorMap.put(1024, Env.color("e1e900"));
        blockTextColorMap.put(1024, Env.color("0477b3"));
        blockColorMap.put(2048, Env.color("fff600"));
        blockTextColorMap.put(2048, Env.color("0477b3"));
        blockColorMap.put(4096, Env.color("d3a400"));
        blockTextColorMap.put(4096, Env.color("ffffff"));
        blockColorMap.put(8192, Env.color("ffa545"));
        blockTextColorMap.put(8192, Env.color("ffffff"));
        blockColorMap.put(16384, Env.color("dd7b11"));
        blockTextColorMap.put(16384, Env.color("ffffff"));
        blockColorMap.put(32768, Env.color("be6606"));
        blockTextColorMap.put(32768, Env.color("ffffff"));
        blockColorMap.put(65536, Env.color("9c5303"));
        blockTextColorMap.put(65536, Env.color("ffffff"));
        blockColorMap.put(131072, Env.color("9c3903"));
        blockTextColorMap.put(131072, Env.color("ffffff"));
        blockColorMap.put(262144, Env.color("851d01"));
        blockTextColorMap.put(262144, Env.color("ffffff"));
        blockColorMap.put(524288, Env.color("750601"));
        blockTextColorMap.put(524288, Env.color("ffffff"));
        blockColorMap.put(1048576, Env.color("570042"));
        blockTextColorMap.put(1048576, Env.color("ffffff"));
        blockColorMap.put(2097152, Env.color("720079"));
        blockTextColorMap.put(2097152, Env.color("ffffff"));
        blockColorMap.put(4194304, Env.color("70039d"));
        blockTextColorMap.put(4194304, Env.color("ffffff"));
        blockColorMap.put(8388608, Env.color("6a05b8"));
        blockTextColorMap.put(8388608, Env.color("ffffff"));
        // From 16777216 (2^24) upward every tile shares one fill value and one text value, so
        // those tiles differ only by their number label.
        blockColorMap.put(16777216, Env.color("000000"));
        blockTextColorMap.put(16777216, Env.color("ffffff"));

        blockColorMap.put(33554432, Env.color("000000"));
        blockTextColorMap.put(33554432, Env.color("ffffff"));
        blockColorMap.put(67108864, Env.color("000000"));
        blockTextColorMap.put(67108864, Env.color("ffffff"));
        blockColorMap.put(134217728, Env.color("000000"));
        blockTextColorMap.put(134217728, Env.color("ffffff"));
        blockColorMap.put(268435456, Env.color("000000"));
        blockTextColorMap.put(268435456, Env.color("ffffff"));
        blockColorMap.put(536870912, Env.color("000000"));
        blockTextColorMap.put(536870912, Env.color("ffffff"));
    }
}
