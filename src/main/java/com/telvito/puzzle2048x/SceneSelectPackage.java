/*
 * Shows the puzzle-mode menu in two steps: four difficulty buttons, then a 5 by 7 grid of numbered
 * stage buttons. ccTouchesBegan dispatches on mode. Tapping a package records packageName, and its
 * button action calls hidePackageMenu, which swaps in the stage grid. Tapping a stage records
 * stageNum, and runStage opens SceneIngame in Puzzle mode with both values. The back button
 * replaces the scene with SceneHome.
 */
package com.telvito.puzzle2048x;

import android.view.MotionEvent;

import com.google.gameutils.Env;
import com.telvito.components.CCExtendedNode;
import com.telvito.components.CCGridMatrixLayer;
import com.telvito.components.CCTitleBarLayer;
import com.telvito.helper.CCActionHelper;

import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class SceneSelectPackage extends CCTitleBarLayer
{
		/**
		 * Selects which button set ccTouchesBegan tests: packages or stages.
		 */
		enum MenuMode
		{
			Package,
			Stage,
		}
		
		private static final int GRID_WIDTH = 5;
		private static final int GRID_HEIGHT = 7;
		
		MenuMode mode;
		CCLabel title;
		CCExtendedNode[] packages;
		
		CCExtendedNode[] stages;
		
		CCGridMatrixLayer grid;
		String packageName;
		int stageNum = 0;

		/**
		 * Full-screen backdrop, sized when the field is initialised and centred in the
		 * constructor.
		 */
		CCExtendedNode bg = new CCExtendedNode(Env.GameDisplayHelper.getDisplayWidth(), Env.GameDisplayHelper.getDisplayHeight());

		public SceneSelectPackage()
		{
			super(ccColor4B.ccc4(255, 255, 255, 255));
			
			bg.setPosition(Env.GameDisplayHelper.getCenterPoint());
			bg.setColor(Colorset.ingameBgColor);
			addChild(bg);
			
			setTitleBar(Colorset.titleBarBackground, Colorset.titleBarShadow, 90, 2);
						
			title = CCLabel.makeLabel("Select Package", "Fonts/raavi.ttf", 40);
			title.setPosition(Env.GameDisplayHelper.getCenterPointOffset(0, 455));
			addChild(title);
			
			setBackButton(makeTitleButton("icons/back.png"), Colorset.btnBgColor);
			
			// Each button call subtracts sd before using sy, so the four buttons sit 300, 200, 100
			// and 0 units above the screen centre, below the title at 455.
			float sy = 400, sx = 500, sh = 90, sd = 100;
			
			packages = new CCExtendedNode[4];
			
			packages[0] = Helper.btn(this, sx, sh, Env.GameDisplayHelper.getCenterPointOffset(0, sy -= sd), null, Colorset.packageBtnBgColor, "Beginner", "Fonts/raavi.ttf", 30, Colorset.btnTextColor);
			packages[1] = Helper.btn(this, sx, sh, Env.GameDisplayHelper.getCenterPointOffset(0, sy -= sd), null, Colorset.packageBtnBgColor, "Normal", "Fonts/raavi.ttf", 30, Colorset.btnTextColor);
			packages[2] = Helper.btn(this, sx, sh, Env.GameDisplayHelper.getCenterPointOffset(0, sy -= sd), null, Colorset.packageBtnBgColor, "Hard", "Fonts/raavi.ttf", 30, Colorset.btnTextColor);
			packages[3] = Helper.btn(this, sx, sh, Env.GameDisplayHelper.getCenterPointOffset(0, sy -= sd), null, Colorset.packageBtnBgColor, "Expert", "Fonts/raavi.ttf", 30, Colorset.btnTextColor);
						
			setIsTouchEnabled(true);		
			
			mode = MenuMode.Package;
			
			// The grid stays empty until showStageMenu adds the stage buttons.
			grid = new CCGridMatrixLayer(50, 180, 500, 700);
			grid.setMatrixSize(GRID_WIDTH, GRID_HEIGHT);
			addChild(grid);
			
			
		}

		/**
		 * Builds a 72 by 72 button with no parent and puts the icon at its centre (36, 36), scaled
		 * to 0.75.
		 */
		private CCNode makeTitleButton(String img)
		{
			CCNode btn = Helper.btn(null, 72, 72, null, null, Colorset.btnBgColor);
			Helper.sprite(btn, img, CGPoint.ccp(36, 36), null, Colorset.btnTextColor).setScale(0.75f);
			Env.log("makeTitleButton");
			return btn;
		}

		@Override
		public boolean ccTouchesBegan(MotionEvent event)
		{
			CGPoint p = Env.convert(event);
			
			if (Env.contains(p, getBackButton()))
			{
				Helper.play(R.raw.click);
				getBackButton().runAction(CCActionHelper.getBtnAction(this, "back", false));
			}
			else
			{
				if (mode == MenuMode.Package)
				{
					int id = Env.contains(p, packages);
					if (id >= 0)
					{
						// The index maps to a lowercase package name: 0 beginner, 1 normal, 2
						// hard, 3 expert. The grid is emptied here, before the stage menu fills
						// it.
						packages[id].runAction(CCActionHelper.getBtnAction(this, "hidePackageMenu", false));
						grid.clearTable();
						
						if (id == 0)
							packageName = "beginner";
						if (id == 1)
							packageName = "normal";
						if (id == 2)
							packageName = "hard";
						if (id == 3)
							packageName = "expert";
					}
				}
				else if (mode == MenuMode.Stage)
				{
					int id = Env.contains(p, stages);
					
					if (id >= 0)
					{
						stages[id].runAction(CCActionHelper.getBtnAction(this, "runStage", false));
						// stageNum keeps the zero-based index, so the button labelled 1 passes 0
						// to SceneIngame.
						stageNum = id;
					}
				}
				
			}
			
			// The base handler runs for every touch, after any button handling.
			return super.ccTouchesBegan(event);
		}
		
		/**
		 * Puts a new SceneHome into a new scene, makes that scene the running one and detaches
		 * this layer with cleanup.
		 */
		public void back()
		{
			setIsTouchEnabled(true);
			SceneHome home = new SceneHome();
			CCScene scene = CCScene.node();
			scene.addChild(home);
			CCDirector.sharedDirector().replaceScene(scene);
			this.removeFromParentAndCleanup(true);
		}
		
		public void hidePackageMenu()
		{
			setIsTouchEnabled(true);
			
			for(int i = 0; i < packages.length; i++)
				packages[i].setVisible(false);
			
			showStageMenu();
		}

		public void runStage()
		{
			setIsTouchEnabled(true);
			SceneIngame ingame = new SceneIngame(SceneIngameBase.GameMode.Puzzle, packageName, stageNum);
			runScreenTransitionAction(ingame);		
		}
		
		/**
		 * mode switches first so the next touch is tested against the stage buttons. k is the
		 * inner loop, so labels 1 to 35 follow creation order and stages[counter] matches the
		 * index ccTouchesBegan uses.
		 */
		public void showStageMenu()
		{
			int counter = 0;
			mode = MenuMode.Stage;
			// 35 equals GRID_WIDTH times GRID_HEIGHT, one slot per stage button.
			stages = new CCExtendedNode[35];
			for(int i = 0; i < GRID_WIDTH; i++)
			{
				for(int k = 0; k < GRID_HEIGHT; k++)
				{
					CCExtendedNode node = Helper.btn(null, 96, 96, null, null, Colorset.stageBtnColor, "" + (counter + 1), "Fonts/raavi.ttf", 30, Colorset.stageBtnTextColor);
					node.setColor(Colorset.stageBtnColor);
					grid.addChildToGrid(node, 1);
					stages[counter] = node;
					counter++;
				}
			}		
		}

		
		
		/**
		 * Starts the new layer one screen width to the right and moves this layer left by the same
		 * width, both with a 0.2 s ease-in at rate 4. Both sit in the running scene during the
		 * move, and this layer removes itself once its move ends.
		 */
		public void runScreenTransitionAction(CCLayer layer)
		{
			layer.setPosition(CGPoint.ccp(Env.GameDisplayHelper.getDisplayWidth(), 0));
			layer.runAction(CCSequence.actions(CCEaseIn.action(CCMoveTo.action(0.2f, CGPoint.ccp(0, 0)), 4)));
			CCDirector.sharedDirector().getRunningScene().addChild(layer);

			runAction(CCSequence.actions(CCEaseIn.action(CCMoveTo.action(0.2f, CGPoint.ccp(-Env.GameDisplayHelper.getDisplayWidth(), 0)), 4),CCCallFunc.action(this, "removeSelf")));
	
		}		
		

}
