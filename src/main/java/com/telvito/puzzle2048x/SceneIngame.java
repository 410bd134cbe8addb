/*
 * Runs the board of a tile-merging puzzle in which a swipe merges equal tiles and then slides
 * tiles toward the swiped edge. canSwipe reports whether a swipe would change anything. swipe
 * saves an undo snapshot and then makes two scans in the same edge-first order, first merging and
 * then closing gaps; both scans use getBlockKeyFromDirection to find the nearest occupied cell
 * behind each cell. Bricks block both merging and sliding. The grid, matrixSize, undoTable,
 * undoScore, undoCounter and clearCondition are inherited state shared by these methods.
 */
package com.telvito.puzzle2048x;

import android.view.MotionEvent;

import com.telvito.components.CCExtendedNode;
import com.telvito.components.CCIntegerPair;

import kr.pe.lala.activity.utils.Env;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class SceneIngame extends SceneIngameBase
{
	

	int mergedX = -1;
	int mergedY = -1;

	/**
	 * readyGame sets up the board, then the code branches on the resulting status: Ingame enables
	 * touches and, except in Puzzle mode, spawns one starting block; Help only enables touches;
	 * any other status leaves touch as it was.
	 */
	protected SceneIngame(GameMode mode, String packageName, Integer stageNum)
	{
		super( ccColor4B.ccc4(0, 0, 0, 255), mode, packageName, stageNum);
		setColor(Colorset.ingameBgColor);
		readyGame();
		
		if (status == GameStatus.Ingame)
		{
			setIsTouchEnabled(true);
			if (mode != GameMode.Puzzle)
				spawnBlock();
		}
		else if (status == GameStatus.Help)
			setIsTouchEnabled(true);

	}

	/**
	 * Answers true as soon as one tile could slide into an empty neighbour or merge with an equal
	 * neighbour toward the given edge.
	 */
	@Override
	protected boolean canSwipe(Direction direction)
	{
		boolean result = true;
		
		int startI = 0;
		int endI = 0;
		int startK = 0;
		int endK = 0;
		
		// Cells are read as key(k, i), with k the column and i the row. The bounds skip the line
		// lying on the target edge, so the neighbour lookup stays on the grid: for Up with size 4,
		// i runs 1..3 and is compared against rows 0..2.
		switch(direction)
		{
			case Up:
				startI = 1; endI = matrixSize;
				startK = 0; endK = matrixSize;
				break;
			case Down:
				startI = 0; endI = matrixSize - 1;
				startK = 0; endK = matrixSize;
				break;
			case Left:
				startI = 0; endI = matrixSize;
				startK = 1; endK = matrixSize;
				break;
			case Right:
				startI = 0; endI = matrixSize;
				startK = 0; endK = matrixSize - 1;
				break;
		}
		
		CCIntegerPair compareKey = null;
		for(int i = startI; i < endI; i++)
		{
			for(int k = startK; k < endK; k++)
			{							
				CCIntegerPair currentKey = CCIntegerPair.key(k, i);
				
				// A brick is skipped before its neighbour is chosen. A brick neighbour never
				// matches, because the current cell is then neither a brick nor empty.
				if (grid.getNodeMapValue(currentKey) == Helper.BLOCK_BRICK)
					continue;
				
				switch(direction)
				{
					case Up:
						compareKey = CCIntegerPair.key(k, i - 1);
						break;
					case Down:
						compareKey = CCIntegerPair.key(k, i + 1);
						break;
					case Left:
						compareKey = CCIntegerPair.key(k - 1, i);
						break;
					case Right:
						compareKey = CCIntegerPair.key(k + 1, i);
						break;
				}

				//빈 칸이면 건너뜀
				if (grid.getNodeMapValue(currentKey) == Integer.MIN_VALUE)
				{
					continue;
				}
				
				//현재 탐색중인 블록 ~ 다음 블록 비교 시 서로 다른 블록이면 고려 사항이 없음. 다음 루프 계속
				if ((grid.getNodeMapValue(compareKey)  == Integer.MIN_VALUE || (grid.getNodeMapValue(currentKey) == grid.getNodeMapValue(compareKey)) ))
				{
					// A single slidable or mergeable pair is enough, so the rest of the board is
					// not scanned.
					return result;
				}
			}
		}
		// Reached only when every non-brick tile's neighbour toward the edge is occupied by a
		// different value.
		return false;		 
	}
	
	/**
	 * Gives the opposite direction; swipe uses it to look behind a cell, away from the edge the
	 * tiles move toward.
	 */
	protected Direction inverseDirection(Direction direction)
	{
		Direction result = null;
		switch(direction)
		{
			case Up:
				result = Direction.Down;
				break;
			case Down:
				result = Direction.Up;
				break;
			case Left:
				result = Direction.Right;
				break; 
			case Right:
				result = Direction.Left;
				break;
		}
		return result;
	}
	
	/**
	 * The snapshot is taken before anything changes, so undo returns to the board as it was before
	 * this swipe.
	 */
	@Override
	protected void swipe(Direction direction)
	{
		saveUndoData();

		boolean merged = false;
		
		int i = 0, k = 0;
		
		// Sets where the scan starts. Here currentKey is key(i, k), so i is the column and k the
		// row, the reverse of canSwipe. Up starts at row 0, Down at the last row, Left at column 0
		// and Right at the last column.
		switch(direction)
		{
			case Up:
				i = 0; k = 0;
				break;
			case Down:
				i = 0; k = matrixSize - 1;
				break;
			case Left:
				i = 0; k = 0;
				break;
			case Right:
				i = matrixSize - 1; k = 0;
				break;
		}
	
		do
		{		
			CCIntegerPair currentKey = CCIntegerPair.key(i, k);
			// targetKey is the nearest occupied cell behind this one. Empty cells are passed over,
			// so tiles separated by gaps can still merge; if nothing is found, it is a key just
			// off the grid.
			CCIntegerPair targetKey = getBlockKeyFromDirection(i, k, inverseDirection(direction));

			// The scan goes edge-first and the doubled block is written at currentKey, which is
			// never a target afterwards, so each tile merges at most once. Example: a line holding
			// 2, 2, 4 from the edge. The first 2 merges with the second into 4, the middle cell
			// becomes empty, and the slide scan then gives 4, 4 rather than 8.
			if ((grid.getNodeMapValue(currentKey) != Helper.BLOCK_BRICK) &&
				(grid.getNodeMapValue(currentKey) == grid.getNodeMapValue(targetKey)) &&
				(grid.getNodeMapValue(currentKey) != Integer.MIN_VALUE))			
			{
				Env.log(currentKey + "/" + targetKey + " - " + grid.getNodeMapValue(currentKey) + "/" +grid.getNodeMapValue(targetKey));

				int value = grid.getNodeMapValue(currentKey);

				CCExtendedNode currentNode = (CCExtendedNode)grid.getNodeFromKey(currentKey);
				CCExtendedNode targetNode = (CCExtendedNode)grid.getNodeFromKey(targetKey);

				// Both cells are cleared from the map so the doubled block can take currentKey.
				// The target node glides to the current cell and removes itself when the move
				// ends; the current node is dropped at once.
				grid.removeChildFromKey(targetKey, true);
				grid.removeChildFromKey(currentKey, true);

				targetNode.runAction(CCSequence.actions(CCMoveTo.action(0.05f, grid.getPointFromKey(currentKey)), CCCallFunc.action(targetNode, "removeSelf") ));
				currentNode.removeFromParentAndCleanup(true);

				CCExtendedNode node = spawnBlock(currentKey.x, currentKey.y, value * 2);
				node.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 1.1f), CCScaleTo.action(0.1f, 1.0f)));
				addScore(value * 2);

				// Setting clearCondition to -1 stops a later tile of the same value from opening
				// the clear dialog again.
				if (value * 2 == clearCondition)
				{
					clearCondition = -1;
					clearDialog();
				}
				merged = true;			
			}
		
			
			// Steps along the line parallel to the edge, then moves one line away from it. Down
			// and Right count backwards, which is why their loops stop at -1 while Up and Left
			// stop at matrixSize.
			switch(direction)
			{
				case Up:
					i++;
					if (i == matrixSize)
					{
						i = 0;
						k++;
					}
					break;
				case Down:
					i++;
					if (i == matrixSize)
					{
						i = 0;
						k--;
					}
					break;
				case Left:
					k++;
					if (k == matrixSize)
					{
						k = 0;
						i++;
					}
					break;
				case Right:
					k++;
					if (k == matrixSize)
					{
						k = 0;
						i--;
					}
					break;
			}
		}
		while (!(direction == Direction.Up && k == matrixSize) && 
			   !(direction == Direction.Down && k == -1) &&
			   !(direction == Direction.Left && i == matrixSize) &&
			   !(direction == Direction.Right && i == -1));
		
		switch(direction)
		{
			case Up:
				i = 0; k = 0;
				break;
			case Down:
				i = 0; k = matrixSize - 1;
				break;
			case Left:
				i = 0; k = 0;
				break;
			case Right:
				i = matrixSize - 1; k = 0;
				break;
		}
		
		do
		{		
			CCIntegerPair currentKey = CCIntegerPair.key(i, k);
			CCIntegerPair targetKey = getBlockKeyFromDirection(i, k, inverseDirection(direction));
			
			// Fills an empty cell with the nearest tile behind it. A brick, either in the cell or
			// as that nearest occupant, stops sliding there. Each filled cell pushes the next
			// search further back, so one edge-first pass packs the line.
			if ((grid.getNodeMapValue(currentKey) != Helper.BLOCK_BRICK) && grid.getNodeMapValue(targetKey) != Helper.BLOCK_BRICK &&
				(grid.getNodeMapValue(currentKey) == Integer.MIN_VALUE) && 
				(grid.getNodeMapValue(targetKey) != Integer.MIN_VALUE))
			{
				// The node is hidden while it is detached without cleanup and registered at the
				// new cell. It is then set back at its old position so the move animation starts
				// from where it was drawn.
				CCExtendedNode node = (CCExtendedNode)grid.getNodeFromKey(targetKey);
				node.setVisible(false);

				int value = grid.getNodeMapValue(targetKey);
				grid.removeChildFromKey(targetKey, true);
				node.removeFromParentAndCleanup(false);

				grid.addChildToGrid(node, currentKey.x, currentKey.y, value);
				node.setPosition(grid.getPointFromKey(targetKey));
				node.runAction(CCMoveTo.action(0.05f, grid.getPointFromKey(currentKey)));
				node.setVisible(true);
			}

			switch(direction)
			{
				case Up:
					i++;
					if (i == matrixSize)
					{
						i = 0;
						k++;
					}
					break;
				case Down:
					i++;
					if (i == matrixSize)
					{
						i = 0;
						k--;
					}
					break;
				case Left:
					k++;
					if (k == matrixSize)
					{
						k = 0;
						i++;
					}
					break;
				case Right:
					k++;
					if (k == matrixSize)
					{
						k = 0;
						i--;
					}
					break;
			}
		}
		while (!(direction == Direction.Up && k == matrixSize) && 
			   !(direction == Direction.Down && k == -1) &&
			   !(direction == Direction.Left && i == matrixSize) &&
			   !(direction == Direction.Right && i == -1));

		// The sound plays once per swipe, however many pairs merged.
		if (merged)
			Helper.play(R.raw.xylophone2);
	}
	
	
	/**
	 * Walks one cell at a time from (x, y) and returns the first key whose value is not the empty
	 * marker, so bricks count as occupied. Past the edge it returns the key one step beyond it:
	 * with size 4, Down from (2, 1) checks rows 2 and 3 and then returns (2, 4).
	 */
	private  CCIntegerPair getBlockKeyFromDirection(int x, int y, Direction direction)
	{
		switch(direction)
		{
			case Up:
				for(int i = y - 1; i >= 0; i--)
				{
					if (grid.getNodeMapValue(CCIntegerPair.key(x, i)) != Integer.MIN_VALUE)
						return CCIntegerPair.key(x, i);
				}
				break;
			case Down:
				for(int i = y + 1; i < matrixSize; i++)
				{
					if (grid.getNodeMapValue(CCIntegerPair.key(x, i)) != Integer.MIN_VALUE)
						return CCIntegerPair.key(x, i);
				}
				break;
			case Left:
				for(int i = x - 1; i >= 0; i--)
				{
					if (grid.getNodeMapValue(CCIntegerPair.key(i, y)) != Integer.MIN_VALUE)
						return CCIntegerPair.key(i, y);
				}
				break;
			case Right:
				for(int i = x + 1; i < matrixSize; i++)
				{
					if (grid.getNodeMapValue(CCIntegerPair.key(i, y)) != Integer.MIN_VALUE)
						return CCIntegerPair.key(i, y);
				}
				break;
		}	
		
		switch(direction)
		{
			case Up:
				return CCIntegerPair.key(x, -1);
			case Down:
				return CCIntegerPair.key(x, matrixSize);
			case Left:
				return CCIntegerPair.key(-1, y);
			case Right:
				return CCIntegerPair.key(matrixSize,  y);
			default:
				return null;
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{

		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		return super.ccTouchesEnded(event);
	}

	/**
	 * Copies the value map cell by cell instead of keeping the array, so later swipes leave the
	 * snapshot unchanged; undoTable must be at least as large as the map.
	 */
	@Override
	protected void saveUndoData()
	{
		for(int i = 0; i < grid.getNodesMap().length; i++)
		{
			for(int k = 0; k < grid.getNodesMap()[i].length; k++)
				undoTable[i][k] = grid.getNodesMap()[i][k];
		}
	    undoScore = getScore();
	}
	
	/**
	 * Empties the grid of values and child nodes and spawns a block for each non-empty snapshot
	 * cell, using the same [i][k] indices the snapshot was taken with, then restores the score.
	 * When the counter reaches 0, the back button is dimmed to opacity 100.
	 */
	@Override
	public void undo()
	{

		undoCounter--;

		setIsTouchEnabled(true);
		grid.clearTable();
		grid.removeAllChildren(true);

		for(int i = 0; i < undoTable.length; i++)
		{
			for(int k = 0; k < undoTable[i].length; k++)
			{
				if (undoTable[i][k] != Integer.MIN_VALUE)
				{
					Env.log("undo:" + undoTable[i][k]);
					spawnBlock(i, k, undoTable[i][k]);
				}
			}
		}
		setScore(undoScore);

		if (undoCounter == 0)
			((CCRGBAProtocol)getBackButton()).setOpacity(100);


		alert();
		((CCRGBAProtocol)getBackButton()).setOpacity(100);
	}


	/**
	 * Shows the remaining undo count at the screen centre. The message starts transparent, fades
	 * in over 0.4 s, holds for 0.5 s, fades out over 0.2 s and then removes itself, about 1.1 s in
	 * all.
	 */
	public void alert()
	{
		CCExtendedNode node = new CCExtendedNode(400, 150, 4, 1);
		CCLabel label = CCLabel.makeLabel("Undo left " + undoCounter + "times", "Fonts/raavi.ttf", 40);
		label.setPosition(CGPoint.ccp(node.getContentSizeRef().width / 2, node.getContentSizeRef().height / 2));
		node.addChild(label);
		node.setColor(Colorset.alertBgColor);
		node.setOpacity(0);
		node.setPosition(com.google.gameutils.Env.GameDisplayHelper.getCenterPoint());		
		addChild(node);
		
		node.runAction(CCSequence.actions(CCFadeIn.action(0.4f), CCDelayTime.action(0.5f), CCFadeOut.action(0.2f), CCCallFunc.action(node, "removeSelf")));
	}
	
}
