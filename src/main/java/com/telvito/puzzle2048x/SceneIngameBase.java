/*
 * Runs the shared in-game screen for the 2048 variants: it builds the title bar, board, score
 * labels and a slide-in menu, turns drags into swipe directions, drops new tiles and handles
 * dialog button presses. Subclasses supply the move rules through swipe, canSwipe, saveUndoData
 * and undo, and each accepted drag calls saveUndoData, then swipe, then the random spawnBlock. The
 * status field decides which touches count: Ingame routes title-bar buttons and drags, while Menu
 * routes the menu buttons. The grid stays null until readyGame runs after construction, and the
 * score lives in a GameData under the key "score" except in Puzzle mode, which keeps none.
 */
package com.telvito.puzzle2048x;

import static com.google.gameutils.Env.GameDisplayHelper;
import static com.telvito.helper.CCActionHelper.getBtnAction;
import static com.telvito.puzzle2048x.Colorset.btnBgColor;
import static com.telvito.puzzle2048x.Colorset.btnTextColor;
import static com.telvito.puzzle2048x.Colorset.homeBgColor;
import static com.telvito.puzzle2048x.Colorset.logoColor;
import static com.telvito.puzzle2048x.Colorset.matrixBGColor;
import static com.telvito.puzzle2048x.Colorset.matrixBorderColor;
import static com.telvito.puzzle2048x.Colorset.menuBgColor;
import static com.telvito.puzzle2048x.Colorset.menuBtnColor;
import static com.telvito.puzzle2048x.Colorset.scoreTextColor;
import static com.telvito.puzzle2048x.Colorset.scoreTintColor;
import static com.telvito.puzzle2048x.Colorset.subtitleTextColor;
import static com.telvito.puzzle2048x.Helper.block;
import static com.telvito.puzzle2048x.Helper.btn;
import static com.telvito.puzzle2048x.Helper.btnLeftAlign;
import static com.telvito.puzzle2048x.Helper.sprite;
import static org.cocos2d.types.CGPoint.ccp;
import static org.cocos2d.types.ccColor4B.ccc4;

import android.view.MotionEvent;

import com.google.gameutils.Env;
import com.google.gameutils.MCTActivity;
import com.telvito.components.CCExtendedNode;
import com.telvito.components.CCGridMatrixLayer;
import com.telvito.components.CCIntegerPair;
import com.telvito.components.CCTitleBarLayer;
import com.telvito.helper.GameData;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens to its own dialogs, so every button press in a dialog opened by openDialog comes
 * back to onButtonClick.
 */
public abstract class SceneIngameBase extends CCTitleBarLayer implements Dialog.OnButtonClickListener{

	/**
	 * Sets the title bar thickness, the square title buttons (0.8 of it, so 72 px) and the menu
	 * panel height (display height minus this).
	 */
	public static final float TITLE_BAR_WIDTH				= 90;

	/**
	 * Passed to openDialog and matched again in onButtonClick together with the button index.
	 */
	public static final int DIALOG_ID_RESTART	= 0;
	public static final int DIALOG_ID_QUIT		= 1;
	public static final int DIALOG_ID_GAMEOVER	= 2;
	public static final int DIALOG_ID_CLEAR		= 3;

	/**
	 * The Help variants share their base mode's subtitle but get leaderboardIndex -1, and
	 * readyGame builds no board for them.
	 */
	public enum GameMode{
		Classic, Hard, Double, Puzzle, ClassicHelp, HardHelp, DoubleHelp
	}
	/**
	 * ccTouchesBegan acts only in Ingame and Menu, so setting Lose after a game over stops
	 * title-bar taps and drags.
	 */
	public enum GameStatus{
		Ingame, Win, Lose, Help, Menu
	}
	public enum Direction{
		Up, Down, Left, Right
	}

	/**
	 * Side of the playing area in pixels, so a 4x4 board gets 540/4 - 4 = 131 px tiles and a 5x5
	 * board gets 104 px tiles.
	 */
	public static final float	MATRIX_CONTENT_SIZE		= 540;
	/**
	 * Added to the content size for the frame node, which is 550 px square and centred on the
	 * board, leaving 5 px on each side.
	 */
	private float								MATRIX_BG_BORDER_SIZE	= 10;

	private int									leaderboardIndex			= 0;
	/**
	 * clearDialog sets this to 0 and a restart puts back 2048.
	 */
	protected int clearCondition = 2048;

	protected GameMode mode;
	protected GameStatus status;

	protected float matrixNodeSize;
	protected CCLabel logo	, labelScore, labelScoreNum, gameTitle;
	protected CCExtendedNode menuRestart, menuQuit;
	protected CCExtendedNode dialogPanel;
	protected CCExtendedNode bgNode, bgMenu;
	protected CCColorLayer menuCurtain;
	protected CCGridMatrixLayer bgGrid, grid;

	/**
	 * Start of a drag. It is set only when a touch in Ingame hits no title button, and it is
	 * cleared on lift and after a swipe, so one drag makes at most one move.
	 */
	private CGPoint	holdingPoint	= null;

	protected int							matrixSize;
	/**
	 * Empty cells left after the latest random spawnBlock call. ccTouchesMoved reads its size as
	 * the board-full test.
	 */
	protected ArrayList<CCIntegerPair>	remains		= new ArrayList<CCIntegerPair>();
	/**
	 * Sized by readyGame to the board; its contents are left to saveUndoData and undo.
	 */
	protected int[][]							undoTable	= null;
	protected int							undoScore;
	/**
	 * Undo is offered only while this is above zero; a restart sets it back to 3.
	 */
	protected int							undoCounter	= 3;
	private final Random random = new Random();

	Dialog dialog;

	/**
	 * Set true once a drag first passes the 60 px threshold.
	 */
	boolean gameStarted = false;

	/**
	 * packageName and stageNum are kept only to be passed on to SceneHelp.
	 */
	protected SceneIngameBase(ccColor4B color, GameMode mode, String packageName, Integer stageNum) {
		super(color);
		this.mode = mode;
		this.status = GameStatus.Ingame;
		this.packageName = packageName;
		this.stageNum = stageNum;

		// Only Classic, Hard and Double have leaderboards; -1 marks the other modes, which submit
		// no score.
		if(mode == GameMode.Classic)leaderboardIndex = 0;
		else if(mode == GameMode.Hard)leaderboardIndex = 1;
		else if(mode == GameMode.Double)leaderboardIndex = 2;
		else leaderboardIndex = -1;

		setTitleBar(homeBgColor, btnBgColor, TITLE_BAR_WIDTH, 2);
		setBackButton(makeTitleButton("icons/undo.png"), btnBgColor);
		setSettingsButton(makeTitleButton("icons/menu.png"), btnBgColor);
		setHelpButton(makeTitleButton("icons/help.png"), btnBgColor);
		setRankingButton(makeTitleButton("icons/rank.png"), btnBgColor);

		this.logo = makeLabel(this, "2048", ccp(120, 870), 66, null, logoColor);
		switch(mode){
		case Classic:
		case ClassicHelp:
			gameTitle = makeLabel(this, "classic", ccp(120, 825), 30, null, subtitleTextColor);
			break;
		case Hard:
		case HardHelp:
			gameTitle = makeLabel(this, "hard", ccp(120, 825), 30, null, subtitleTextColor);
			break;
		case Double:
		case DoubleHelp:
			gameTitle = makeLabel(this, "double", ccp(120, 825), 30, null, subtitleTextColor);
			break;
		case Puzzle:
			gameTitle = makeLabel(this, "puzzle", ccp(120, 825), 30, null, subtitleTextColor);
			break;
		default:
			gameTitle = makeLabel(this, "custom", ccp(120, 825), 30, null, subtitleTextColor);
			break;
		}
	}

	/**
	 * Builds a fresh board for the mode: 4x4 for Classic, 5x5 for Hard and Double, and the size
	 * from the map for Puzzle. The init methods first remove any older nodes, so a restart can
	 * call this again. The back button is dimmed to opacity 100, and ccTouchesBegan needs more
	 * than 200 to run undo, so undo stays off until the first real move.
	 */
	public void readyGame(){
		if(mode == GameMode.Classic){
			final int matrixSize = 4;
			initMatrix(matrixSize);
			undoTable = new int[matrixSize][matrixSize];
			initScorePanel();
			initMenuPanel();
			((CCRGBAProtocol)getBackButton()).setOpacity(100);

			setScore(0);
		}else if(mode == GameMode.Hard){
			final int matrixSize = 5;
			initMatrix(matrixSize);
			undoTable = new int[matrixSize][matrixSize];
			initScorePanel();
			initMenuPanel();
			((CCRGBAProtocol)getBackButton()).setOpacity(100);

			// Hard mode starts with five fixed bricks, at the corners and the centre
			// of the 5x5 grid.
			setScore(0);
			spawnBlock(0, 0, Helper.BLOCK_BRICK);
			spawnBlock(0, 4, Helper.BLOCK_BRICK);
			spawnBlock(2, 2, Helper.BLOCK_BRICK);
			spawnBlock(4, 0, Helper.BLOCK_BRICK);
			spawnBlock(4, 4, Helper.BLOCK_BRICK);
		}
		else if(mode == GameMode.Double){
			final int matrixSize = 5;
			initMatrix(matrixSize);
			undoTable = new int[matrixSize][matrixSize];
			initScorePanel();
			initMenuPanel();
			((CCRGBAProtocol)getBackButton()).setOpacity(100);

			setScore(0);
		}
		else if(mode == GameMode.Puzzle){
			// Puzzle builds no score panel; setScore and addScore return at once in Puzzle mode,
			// so the missing labels are never touched.
			mapData = MapHelper.getMap();
			try{
				final int matrixSize = mapData.getInt("matrixSize");
				initMatrix(matrixSize);
				undoTable = new int[matrixSize][matrixSize];
				initMenuPanel();
				((CCRGBAProtocol)getBackButton()).setOpacity(100);

				setScore(0);

				//get & spawn map blocks
				int[][] matrixArray = new int[matrixSize][matrixSize];
				for(int i = 0;i < matrixSize;++i){
					for(int k = 0;k < matrixSize;++k){
						matrixArray[i][k] = mapData.getInt("matrix(" + i + "," + k + ")");
						spawnBlock(i, k, matrixArray[i][k]);
						Env.log("spawnBlock(" + i + "," + k +") " + matrixArray);
					}
				}
				Env.log(mapData.toString());
			}catch(JSONException e){}
		}
	}

	/**
	 * make img to title bar button.
	 * @param img
	 * @return buttonNode
	 */
	private CCNode makeTitleButton(String img) {
		// The button is 72x72, and the icon is centred at (36, 36) and scaled to 0.75.
		CCNode btn = btn(null, TITLE_BAR_WIDTH * 0.8f, TITLE_BAR_WIDTH * 0.8f, null, null, btnBgColor);
		sprite(btn, img, ccp((TITLE_BAR_WIDTH * 0.8f) / 2, (TITLE_BAR_WIDTH * 0.8f) / 2), null, btnTextColor).setScale(0.75f);
		return btn;
	}

	/**
	 * Puts a tile of the given value at cell (x, y). The value is stored in the grid, and
	 * getNodeMapValue later reads it back. The grid must exist, so readyGame has to have run.
	 */
	protected CCExtendedNode spawnBlock(int x, int y, int value){
		final CCExtendedNode block = block(null, matrixNodeSize, matrixNodeSize, grid.getPointFromKey(CCIntegerPair.key(x, y)), null, value);
		grid.addChildToGrid(block, x, y, value);
		return block;
	}

	/**
	 * Collects the empty cells, meaning those whose grid value is Integer.MIN_VALUE, and fills one
	 * of them at random, or two in Double mode. Slots left unfilled because the board ran out stay
	 * null in the returned array.
	 */
	protected CCExtendedNode[] spawnBlock(){
		remains.clear();
		for(int i = 0;i < matrixSize;++i)
			for(int k = 0;k < matrixSize;++k){
				final CCIntegerPair key = CCIntegerPair.key(i, k);
				if(grid.getNodeMapValue(key) == Integer.MIN_VALUE) remains.add(key);
			}

		int nums = 1;
		if(mode == GameMode.Double) nums = 2;

		CCExtendedNode[] retArr = new CCExtendedNode[nums];

		for(int i = 0;i < nums;++i){
			if(remains.size() == 0) break;

			// Cell and value come from one Random, so they are drawn independently of each other.
			final int pointer = random.nextInt(remains.size());
			// nextInt(10) gives 0 to 9 and only 1 picks a 4, so a new tile is a 4 one time in ten
			// and a 2 otherwise.
			final int randVal = random.nextInt(10);
			int blockValue = 2;
			if(randVal == 1) blockValue = 4;
			final CCIntegerPair pair = remains.get(pointer);
			// Removing the chosen cell keeps the second Double spawn off the same cell, and it
			// leaves remains holding only the cells still empty.
			remains.remove(pointer);
			retArr[i] = spawnBlock(pair.x, pair.y, blockValue);
		}
		return retArr;
	}

	/**
	 * Replaces the frame, the background grid and the tile grid. Both grids start at x 30 and y
	 * 250 and are 540 px square; the frame is centred at y 250 + 270 = 520. bgGrid gets matrixSize
	 * squared background tiles, and grid is left empty for the game's tiles.
	 */
	protected void initMatrix(int matrixSize){
		final float matrixY = 250;

		if(bgNode != null) bgNode.removeFromParentAndCleanup(true);
		if(bgGrid != null) bgGrid.removeFromParentAndCleanup(true);
		if(grid != null) grid.removeFromParentAndCleanup(true);
		bgNode = new CCExtendedNode(MATRIX_BG_BORDER_SIZE + MATRIX_CONTENT_SIZE, MATRIX_BG_BORDER_SIZE + MATRIX_CONTENT_SIZE, 6, 1);
		bgNode.setColor(matrixBorderColor);
		bgNode.setPosition(ccp(GameDisplayHelper.getCenterHorizontal(), matrixY + MATRIX_CONTENT_SIZE / 2));
		addChild(bgNode);

		bgGrid = new CCGridMatrixLayer(30, matrixY, MATRIX_CONTENT_SIZE, MATRIX_CONTENT_SIZE);
		grid = new CCGridMatrixLayer(30, matrixY, MATRIX_CONTENT_SIZE, MATRIX_CONTENT_SIZE);
		bgGrid.setMatrixSize(matrixSize, matrixSize);
		grid.setMatrixSize(matrixSize, matrixSize);
		addChild(bgGrid);
		addChild(grid);
		// The 4 px taken off each tile leaves a gap between neighbouring cells.
		matrixNodeSize = (MATRIX_CONTENT_SIZE / matrixSize) - 4;
		for(int i = 0;i < matrixSize * matrixSize;++i){
			final CCExtendedNode node = new CCExtendedNode(matrixNodeSize, matrixNodeSize, 4, 1);
			node.setColor(matrixBGColor);
			bgGrid.addChildToGrid(node, 1);
		}
		// Stored last; the random spawnBlock loops over this size.
		this.matrixSize = matrixSize;
	}

	/**
	 * Removes any older score labels before making new ones. Both labels are right-anchored at the
	 * same horizontal offset, with the "best" line above the large score number.
	 */
	public void initScorePanel(){
		if(labelScore != null) labelScore.removeFromParentAndCleanup(true);
		if(labelScoreNum != null) labelScoreNum.removeFromParentAndCleanup(true);

		final float horizontalGap = 270f;

		labelScore = makeLabel(this, "best:0", GameDisplayHelper.getCenterPointOffset(horizontalGap, 390), 30, null, subtitleTextColor);
		labelScoreNum = makeLabel(this, "0", GameDisplayHelper.getCenterPointOffset(horizontalGap, 330), 80, null, scoreTextColor);
		labelScore.setAnchorPoint(GameDisplayHelper.getAnchorRight());
		labelScoreNum.setAnchorPoint(GameDisplayHelper.getAnchorRight());
	}

	/**
	 * Rebuilds the menu: a 450 px panel placed at x = display width, which is off screen to the
	 * right, a fully transparent curtain below the title bar, and two buttons at opacity 0.
	 * openMenu later slides the panel in and fades these in.
	 */
	public void initMenuPanel(){
		if(bgMenu != null) bgMenu.removeFromParentAndCleanup(true);
		if(menuCurtain != null) menuCurtain.removeFromParentAndCleanup(true);
		if(menuRestart != null) menuRestart.removeFromParentAndCleanup(true);
		if(menuQuit != null) menuQuit.removeFromParentAndCleanup(true);

		bgMenu = new CCExtendedNode(450, GameDisplayHelper.getDisplayHeight() - TITLE_BAR_WIDTH);
		bgMenu.setAnchorPoint(ccp(0, 0));
		bgMenu.setPosition(GameDisplayHelper.getDisplayWidth(), 0);
		bgMenu.setColor(menuBgColor);

		menuCurtain = CCColorLayer.node(ccc4(0, 0, 0, 0), GameDisplayHelper.getDisplayWidth(), GameDisplayHelper.getDisplayHeight() - TITLE_BAR_WIDTH);
		menuRestart = btnLeftAlign(this, 440, 76, ccp(375, 890), null, menuBtnColor, "Restart", "Fonts/raavi.fnt", 80, 40, btnTextColor);
		menuQuit = btnLeftAlign(this, 440, 76, ccp(375, 810), null, menuBtnColor, "Quit", "Fonts/raavi.fnt", 80, 40, btnTextColor);

		menuRestart.setOpacity(0);
		menuQuit.setOpacity(0);

		// Added in this order so that, at equal z, the buttons draw over the panel and the panel
		// over the curtain.
		addChild(menuCurtain);
		addChild(bgMenu);
		addChild(menuRestart);
		addChild(menuQuit);
	}

	/**
	 * Makes a panel the size of the board frame, hidden and squashed to zero width.
	 */
	public void initDialogPanel(){
		dialogPanel = new CCExtendedNode(MATRIX_BG_BORDER_SIZE + MATRIX_CONTENT_SIZE, MATRIX_BG_BORDER_SIZE + MATRIX_CONTENT_SIZE, 6, 1);
		dialogPanel.setScaleX(0f);
		dialogPanel.setVisible(false);
		addChild(dialogPanel);
	}

	/**
	 * make CCLabel.
	 * @param parent parent
	 * @param string string
	 * @param p position
	 * @param size size
	 * @param action action of add to this label.
	 * @param color label color.
	 */
	private CCLabel makeLabel(CCNode parent, String string, CGPoint p, float size, CCAction action, ccColor3B color) {
		// The font is fixed, and the action, colour and parent are each applied only when given.
		final CCLabel label = CCLabel.makeLabel(string, "Fonts/raaviib.ttf", size);
		label.setPosition(p);
		if(action != null) label.runAction(action);
		if(color != null) label.setColor(color);
		if(parent != null) parent.addChild(label);
		return label;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Picks an action by status. In Ingame, a tap on a title button runs that button's action,
		// and a tap anywhere else starts a drag. In Menu, a tap on Restart or Quit runs that
		// button's action, and a tap anywhere else closes the menu.
		final CGPoint p = Env.convert(event);
		holdingPoint = null;

		if(status == GameStatus.Ingame){
			// The switch treats the result as the index of the hit node in argument order; any
			// other value means no button was hit.
			final int id = Env.contains(p, getBackButton(), getRankingButton(), getHelpButton(), getSettingsButton());
			switch(id){
			case 0:
				// Undo needs undos left and an opacity above 200, which is 255 only after a real
				// move and 100 right after readyGame.
				if(undoCounter != 0 && ((CCRGBAProtocol)getBackButton()).getOpacity() > 200){
					Helper.play(R.raw.click);
					// The string passed to getBtnAction matches a public method name in this
					// class: undo, ranking, help, openMenu, restartDialog or quitDialog.
					getBackButton().runAction(getBtnAction(this, "undo", false));
				}
				break;

			case 1:
				Helper.play(R.raw.click);
				getRankingButton().runAction(getBtnAction(this, "ranking", false));
				break;

			case 2:
				Helper.play(R.raw.click);
				getHelpButton().runAction(getBtnAction(this, "help", false));
				break;

			case 3:
				Helper.play(R.raw.click);
				getSettingsButton().runAction(getBtnAction(this, "openMenu", false));
				break;

			default:
				holdingPoint = p;
				break;	
			}
		}
		if(status == GameStatus.Menu){
			final int id = Env.contains(p, menuRestart, menuQuit);
			switch(id){
			case 0:
				Helper.play(R.raw.click);
				menuRestart.runAction(getBtnAction(this, "restartDialog", false));
				break;
			case 1:
				Helper.play(R.raw.click);
				menuQuit.runAction(getBtnAction(this, "quitDialog", false));
				break;
			default:
				closeMenu();
				break;
			}
		}

		return super.ccTouchesBegan(event);
	}

	/**
	 * Pops each new tile in with a 0.2 s fade and a 0.1 s grow from scale 0, skipping the null
	 * slots spawnBlock leaves when there is no free cell.
	 */
	public void runSpawnAction(CCExtendedNode[] nodes){
		for(CCExtendedNode node : nodes){
			if(node != null){
				node.setOpacity(0);
				node.runAction(CCFadeIn.action(0.2f));
				node.setScale(0);
				node.runAction(CCScaleTo.action(0.1f, 1));
			}
		}
	}
	
	@Override 
	public boolean ccTouchesMoved(MotionEvent event) {
		final CGPoint p = Env.convert(event);
		if(holdingPoint != null){
			final float dx = p.x - holdingPoint.x;
			final float dy = p.y - holdingPoint.y;
			float dist = (float)Math.sqrt(dx * dx + dy * dy);
			// atan2(dx, dy) measures from straight up and turns clockwise, so 0 is up, 90 is
			// right, -90 is left and ±180 is down. For example, dx = 70 and dy = 10 give a
			// distance of about 70.7 and an angle of about 81.9, which is a Right swipe. Angles of
			// exactly ±45 or ±135 match no branch.
			float angle = (float)(Math.atan2(dx, dy) * 180 / Math.PI);
			if(dist > 60){
				boolean moved = true;
				if(angle > -45 && angle < 45 && canSwipe(Direction.Up)){ // UP
					saveUndoData();
					swipe(Direction.Up);
					runSpawnAction(spawnBlock());
				}else if(angle < -45 && angle > -135 && canSwipe(Direction.Left)){ // LEFT
					saveUndoData();
					swipe(Direction.Left);
					runSpawnAction(spawnBlock());
				}else if((angle < -135 || angle > 135) && canSwipe(Direction.Down)){ // DOWN
					saveUndoData();
					swipe(Direction.Down);
					runSpawnAction(spawnBlock());
				}else if(angle < 135 && angle > 45 && canSwipe(Direction.Right)){ // RIGHT
					saveUndoData();
					swipe(Direction.Right);
					runSpawnAction(spawnBlock());
				}else moved = false;
				
				// The loss test runs after every drag past the threshold, even one that moved
				// nothing. It needs the board full as of the last spawn and no direction left that
				// canSwipe allows.
				if(remains.size() == 0
						&& !canSwipe(Direction.Up)
						&& !canSwipe(Direction.Down)
						&& !canSwipe(Direction.Left)
						&& !canSwipe(Direction.Right)){
					gameoverDialog();
					status = GameStatus.Lose;
				}
				gameStarted = true;
				// Clearing the start point makes the rest of this drag do nothing until a new
				// touch begins.
				holdingPoint = null;
				// Only a real move saves undo data, so only a real move lights the back button.
				if(moved && undoCounter > 0){
					((CCRGBAProtocol)getBackButton()).setOpacity(255);
				}
			}
		}
		return super.ccTouchesMoved(event);
	}

	/**
	 * Slides the panel in over 0.1 s and darkens the curtain to alpha 100, then fades the buttons
	 * in after a 0.1 s delay so they show once the panel is in place.
	 */
	public void openMenu(){
		setIsTouchEnabled(true);
		status = GameStatus.Menu;
		menuCurtain.runAction(CCFadeTo.action(0.1f, 100));
		bgMenu.runAction(CCMoveTo.action(0.1f, ccp(GameDisplayHelper.getDisplayWidth() - 450, 0)));

		menuRestart.runAction(CCSequence.actions(CCDelayTime.action(0.1f), CCFadeTo.action(0.1f, 255)));
		menuQuit.runAction(CCSequence.actions(CCDelayTime.action(0.1f), CCFadeTo.action(0.1f, 255)));
	}

	/**
	 * Reverses openMenu: the buttons and curtain fade out first, and the panel slides off after a
	 * 0.1 s delay.
	 */
	public void closeMenu(){
		setIsTouchEnabled(true);
		status = GameStatus.Ingame;
		bgMenu.runAction(CCSequence.actions(CCDelayTime.action(0.1f), CCMoveTo.action(0.1f, ccp(GameDisplayHelper.getDisplayWidth(), 0))));
		menuCurtain.runAction(CCFadeTo.action(0.1f, 0));
		menuRestart.runAction(CCFadeTo.action(0.1f, 0));
		menuQuit.runAction(CCFadeTo.action(0.1f, 0));
	}

	/**
	 * Closing the menu first puts status back to Ingame before the dialog turns touch off.
	 */
	public void restartDialog(){
		closeMenu();
		openDialog(DIALOG_ID_RESTART, "RESTART GAME", "Are you sure\nwant to restart?", "Restart", "No");
	}

	public void quitDialog(){
		closeMenu();
		openDialog(DIALOG_ID_QUIT, "QUIT GAME", "Are you sure\nwant to quit?", "Quit", "No");
	}

	/**
	 * Only Classic, Hard and Double have an index of 0 or more, so only they submit the score.
	 */
	public void gameoverDialog(){
		openDialog(DIALOG_ID_GAMEOVER, "GAME OVER", "No more available blocks", "Leaderboard", "Main-Menu");
		if(leaderboardIndex >= 0) MCTActivity.submitScore(leaderboardIndex, getScore());
	}

	/**
	 * Setting clearCondition to 0 happens after the score is submitted.
	 */
	public void clearDialog(){
		openDialog(DIALOG_ID_CLEAR, "CLEAR", "You made 2048 block", "Leaderboard", "Keep Going");
		if(leaderboardIndex >= 0) MCTActivity.submitScore(leaderboardIndex, getScore());
		clearCondition = 0;
	}

	/**
	 * Turns touch off until a dialog button is pressed or closeDialog runs, and keeps the dialog
	 * so closeDialog can reach it.
	 */
	public void openDialog(int id, String title, String msg, String btn1, String btn2){
		setIsTouchEnabled(false);
		dialog = Dialog.showDialog(id, this, title, msg, btn1, btn2);
		dialog.setOnButtonClickListener(this);
	}

	/**
	 * Needs an earlier openDialog, since it closes the dialog that call stored.
	 */
	public void closeDialog(){
		dialog.closeDialog();
		setIsTouchEnabled(true);
	}

	@Override
	public void onButtonClick(Dialog dialog, int id, int where){
		setIsTouchEnabled(true);
		// id is the dialog id and where is the button index, 0 for the first button and 1 for the
		// second.
		if(id == DIALOG_ID_RESTART && where == 0){
			// Restart closes the dialog and starts a new game as the constructor does: a new board
			// with its starting block, three undos and the 2048 target.
			dialog.closeDialog();
			undoCounter = 3;
			clearCondition = 2048;
			readyGame();
			if(mode != GameMode.Puzzle) spawnBlock();
		}
		if(id == DIALOG_ID_RESTART && where == 1){
			dialog.closeDialog();
		}
		if(id == DIALOG_ID_QUIT && where == 0){
			// Quitting puts the home scene into the running scene and then removes this layer from
			// it.
			CCDirector.sharedDirector().getRunningScene().addChild(SceneHome.scene());
			removeSelf();
		}
		if(id == DIALOG_ID_QUIT && where == 1){
			dialog.closeDialog();
		}
		if(id == DIALOG_ID_GAMEOVER && where == 0){
			ranking();
		}
		if(id == DIALOG_ID_GAMEOVER && where == 1){
			CCDirector.sharedDirector().getRunningScene().addChild(SceneHome.scene());
			removeSelf();
		}
		if(id == DIALOG_ID_CLEAR && where == 0){
			ranking();
		}
		if(id == DIALOG_ID_CLEAR && where == 1){
			dialog.closeDialog();
		}
	}

	/**
	 * Expected to move and merge tiles for the direction; it is called only after canSwipe allowed
	 * that direction.
	 */
	protected abstract void swipe(Direction direction);
	
	/**
	 * Called up to five times per drag, once for the move and four times for the loss test, so it
	 * is used as a check on the board.
	 */
	protected abstract boolean canSwipe(Direction direction);
	
	/**
	 * Called just before swipe, so the saved data holds the board as it was before the move.
	 */
	protected abstract void saveUndoData();
	
	/**
	 * Runs from the back button only while undoCounter is above zero and the button is lit.
	 */
	public abstract void undo();

	protected GameData gameData;

	protected ArrayList<GameData> gameDataArray;

	/**
	 * Created on first use, so getScore and setScore always have a store to read and write.
	 */
	public GameData getGameData(){
		if(gameData == null) gameData = new GameData();
		return gameData;
	}

	/**
	 * Does nothing in Puzzle mode. Stopping earlier actions lets quick merges restart the pulse
	 * (scale to 1.1) and the tint cleanly. The best label jumps to the new score only while in
	 * play and once the score beats the stored high score.
	 */
	public void addScore(int value){
		if(mode == GameMode.Puzzle) return;

		final int score = getScore() + value;
		setScore(score);
		labelScoreNum.stopAllActions();
		labelScoreNum.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 1.1f), CCScaleTo.action(0.1f, 1f)));
		labelScoreNum.runAction(CCSequence.actions(CCTintTo.action(0.1f, scoreTintColor), CCTintTo.action(0.1f, scoreTextColor)));
		if(status == GameStatus.Ingame && MCTActivity.getHighscore(leaderboardIndex) < score) labelScore.setString("best:" + score);
	}

	/**
	 * Puzzle always reports 0, and the other modes report 0 before any score is stored.
	 */
	public int getScore(){
		if(mode == GameMode.Puzzle) return 0;

		return getGameData().getInteger("score", 0);
	}

	/**
	 * Puzzle mode stores and shows nothing. Otherwise the best label is reset to the stored high
	 * score, not the current score.
	 */
	public void setScore(int value){
		if(mode == GameMode.Puzzle) return;

		getGameData().put("score", value);
		labelScoreNum.setString("" + value);
		labelScore.setString("best:" + MCTActivity.getHighscore(leaderboardIndex));
	}

	protected String packageName;
	protected Integer stageNum;

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Dropping the start point on lift stops an old touch from turning into a swipe later.
		holdingPoint = null;
		return super.ccTouchesEnded(event);
	}

	public void ranking(){
		setIsTouchEnabled(true);
		MCTActivity.openLeaderBoard(leaderboardIndex);
	}

	/**
	 * pushScene keeps this scene under the help scene, so play resumes where it left off once that
	 * scene is popped.
	 */
	public void help(){
		setIsTouchEnabled(true);
		helpIngame = new SceneHelp(mode, packageName, stageNum);
		CCScene scene = CCScene.node();
		scene.addChild(helpIngame);
		CCDirector.sharedDirector().pushScene(scene);
	}

	SceneHelp helpIngame;

	/**
	 * Puzzle map loaded by readyGame; it holds the board size and one value per cell.
	 */
	JSONObject mapData;

}
