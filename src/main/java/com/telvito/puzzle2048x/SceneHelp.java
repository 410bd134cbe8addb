package com.telvito.puzzle2048x;

import android.view.MotionEvent;

import com.google.gameutils.Env;

import org.cocos2d.nodes.CCDirector;

/**
 * Help screen of a game mode, shown in a pushed scene: the mode's title bar and how it is played.
 * A touch pops the scene back to the game.
 */
public class SceneHelp extends SceneIngame {

	public SceneHelp(GameMode mode, String packageName, Integer stageNum) {
		// helpMode is static because it has to run before the super constructor. A mode with no
		// help variant passes through unchanged.
		super(helpMode(mode), packageName, stageNum);
	}

	private static GameMode helpMode(GameMode mode) {
		switch (mode) {
		case Classic:
			return GameMode.ClassicHelp;
		case Hard:
			return GameMode.HardHelp;
		case Double:
			return GameMode.DoubleHelp;
		default:
			return mode;
		}
	}

	/**
	 * Called by the SceneIngame constructor instead of building a board.
	 */
	@Override
	public void readyGame() {
		// Marks the scene as a help screen, not a game in progress.
		status = GameStatus.Help;

		String text;
		switch (mode) {
		case ClassicHelp:
			text = "Swipe to move all blocks.\nTwo equal blocks merge\ninto their sum.\nMake a 2048 block!";
			break;
		case HardHelp:
			text = "A 5 x 5 board with five\nbricks that never move\nor merge.\nMake a 2048 block!";
			break;
		case DoubleHelp:
			text = "A 5 x 5 board where two\nnew blocks come\nafter each move.\nMake a 2048 block!";
			break;
		// Any other mode lands here, including one that helpMode passed through unchanged.
		default:
			text = "Every cell starts full.\nMerge equal blocks\nuntil no move is left.";
			break;
		}
		// Every mode's text ends with the same return hint.
		CCMultiLabel label = CCMultiLabel.makeLabel(text + "\n\nTouch to return", "Fonts/raavi.ttf", 40);
		label.setColor(Colorset.subtitleTextColor);
		// Centred, 50 below the middle of the display.
		label.setPosition(Env.GameDisplayHelper.getCenterPointOffset(0, -50));
		addChild(label);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Any touch leaves; popScene resumes the scene under this pushed one, and returning true
		// claims the touch.
		CCDirector.sharedDirector().popScene();
		return true;
	}
}
