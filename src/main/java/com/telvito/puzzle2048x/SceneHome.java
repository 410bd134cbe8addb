/*
 * Builds and runs the home menu of the 2048X game as a cocos2d layer. The constructor starts a
 * staged intro: init0 slides four numbered tiles into a grid, init1 fades in the title, init2 adds
 * the mode, sound, settings, share and rate buttons, and init3 finally enables touch.
 * ccTouchesBegan routes each tap by the mode field. In Main mode a hit button plays its press
 * animation, whose callback is named by a string and opens a game scene, opens the settings
 * layout, or calls MCTActivity to share, rate or follow the ad sticker. In Settings mode the sound
 * button toggles the stored sound preference, and any other tap slides the menu back.
 */
package com.telvito.puzzle2048x;

import android.view.MotionEvent;

import com.google.gameutils.Env;
import com.google.gameutils.MCTActivity;
import com.telvito.components.CCExtendedNode;
import com.telvito.components.CCSceneHome;
import com.telvito.components.CCSoundButton;
import com.telvito.helper.CCActionHelper;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class SceneHome extends CCSceneHome {
	/**
	 * Wraps a new SceneHome in a fresh CCScene so callers get a runnable scene rather than a bare
	 * layer.
	 */
	public static CCScene scene()
	{
	  CCScene scene = CCScene.node();
	  CCLayer main = new SceneHome();		
	  scene.addChild(main);
	  return scene;
	}
    
	public SceneHome()
	{	
		// The white passed to the base constructor is replaced at once by Colorset.homeBgColor on
		// the next line.
		super(ccColor4B.ccc4(255,255,255,255));
		this.setColor(Colorset.homeBgColor);
		
		Helper.preload(R.raw.click);
		Helper.preload(R.raw.xylophone2);
		
		// Starts the staged intro; mode is set afterwards, which is fine because the intro never
		// reads it and touch stays off until init3.
		init0();
		
		mode = MenuMode.Main;
	}
	
	public void init0()
	{		
		// Tiles sit 50 units either side of (0, 320) from centre, so dest2 is top-left, dest0
		// bottom-left, dest4 bottom-right and dest8 top-right; 92-wide tiles on a 100 pitch leave
		// an 8-unit gap.
		float BLOCK_Y = 320;
		
		CGPoint dest2 = Env.GameDisplayHelper.getCenterPointOffset(-50, BLOCK_Y+50);
		CGPoint dest0 = Env.GameDisplayHelper.getCenterPointOffset(-50, BLOCK_Y-50);
		CGPoint dest4 = Env.GameDisplayHelper.getCenterPointOffset(50, BLOCK_Y-50);
		CGPoint dest8 = Env.GameDisplayHelper.getCenterPointOffset(50, BLOCK_Y+50);
		
		// Each tile starts 1500 units off along one axis, so the four fly in from left, below,
		// right and above.
		CGPoint start2 = CGPoint.ccpAdd(dest2, CGPoint.ccp(-1500,0));
		CGPoint start0 = CGPoint.ccpAdd(dest0, CGPoint.ccp(0,-1500));
		CGPoint start4 = CGPoint.ccpAdd(dest4, CGPoint.ccp(1500,0));
		CGPoint start8 = CGPoint.ccpAdd(dest8, CGPoint.ccp(0,+1500));
		
		float delay = 0.1f;
		float move = 0.2f;
		
		// Arrival is staggered by the delay multiples: block2 starts moving at 0.1 s, block0 at
		// 0.2, block4 at 0.3 and block8 at 0.4, so the last tile lands at 0.4 + 0.2 = 0.6 s.
		block2 = Helper.block(this, 92, 92, start2, CCSequence.actions(CCDelayTime.action(delay), CCMoveTo.action(move, dest2)), 2);
		block0 = Helper.block(this, 92, 92, start0, CCSequence.actions(CCDelayTime.action(2*delay), CCMoveTo.action(move, dest0)), 0);
		block4 = Helper.block(this, 92, 92, start4, CCSequence.actions(CCDelayTime.action(3*delay), CCMoveTo.action(move, dest4)), 4);
		block8 = Helper.block(this, 92, 92, start8, CCSequence.actions(CCDelayTime.action(4*delay), CCMoveTo.action(move, dest8)), 8);
		
		// Every pulse loop sums to 2.8 s (for example 0.2 + 0.1 + 0.1 + 2.4), so the leading
		// delays of 0.2 to 0.5 keep the four tiles pulsing as a steady wave; changing one total
		// would let them drift apart.
		block2.runAction(CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(0.2f),CCScaleTo.action(0.1f, 1.05f), CCScaleTo.action(0.1f, 1.0f), CCDelayTime.action(2.4f))));
		block0.runAction(CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(0.3f),CCScaleTo.action(0.1f, 1.05f), CCScaleTo.action(0.1f, 1.0f), CCDelayTime.action(2.3f))));
		block4.runAction(CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(0.4f),CCScaleTo.action(0.1f, 1.05f), CCScaleTo.action(0.1f, 1.0f), CCDelayTime.action(2.2f))));
		block8.runAction(CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(0.5f),CCScaleTo.action(0.1f, 1.05f), CCScaleTo.action(0.1f, 1.0f), CCDelayTime.action(2.1f))));
				
		// The next step is named by a string, so renaming init1 means updating this literal too.
		Helper.delayFunc(this, 0.4f, "init1");
		
		// Registers the shared press animation on CCActionHelper: the button dips 5 units, fades
		// to 150 and shrinks to 0.95 in 0.1 s, then rises back to full opacity over 0.3 s while
		// its scale returns in 0.1 s.
		CCActionHelper.setBtnAction(CCSequence.actions(
				CCSpawn.actions(CCMoveBy.action(0.1f, CGPoint.ccp(0,-5)), CCFadeTo.action(0.1f, 150),CCScaleTo.action(0.1f, 0.95f)), 
				CCSpawn.actions(CCMoveBy.action(0.3f, CGPoint.ccp(0,5)), CCFadeTo.action(0.3f,255),CCScaleTo.action(0.1f, 1f))));
	}

	
	public void init1()
	{	
		labelTitle = Helper.fontp(this, "2048X", "raavib", 84, Env.GameDisplayHelper.getCenterPointOffset(0,140), null, Colorset.titleTextColor);
		labelSubtitle = Helper.fontp(this, "Number puzzle Game", "raavi", 32, Env.GameDisplayHelper.getCenterPointOffset(0,90), null, Colorset.subtitleTextColor);
		
		// Opacity is zeroed before the fades start, so the labels never flash at full strength.
		labelTitle.setOpacity(0);
		labelSubtitle.setOpacity(0);
				
		labelTitle.runAction(CCFadeIn.action(0.2f));	
		labelSubtitle.runAction(CCFadeIn.action(0.4f));

		Helper.delayFunc(this, 0.2f, "init2");
	}
	
	public void init2()
	{
		// The four mode buttons are spaced 85 units apart, from 75 to 330 below centre; the points
		// are kept in fields so startMainTransition can move the buttons back.
		btn1Point = Env.GameDisplayHelper.getCenterPointOffset(0,-75);
		btn2Point = Env.GameDisplayHelper.getCenterPointOffset(0,-160);
		btn3Point = Env.GameDisplayHelper.getCenterPointOffset(0,-245);
		btn4Point = Env.GameDisplayHelper.getCenterPointOffset(0,-330);
	
		// An absolute point, not a centre offset; startSettingTransition moves the sound button up
		// to (300, 350) and startMainTransition returns it to this same value, so keep both in
		// step.
		sndBtnPoint = CGPoint.ccp(300,-400);
		
		btnArcade = makeBtn("Classic Mode", btn1Point);
		btnHard = makeBtn("Hard Mode", btn2Point);
		btnDouble = makeBtn("Double Mode", btn3Point);
		btnPuzzle = makeBtn("Puzzle Mode", btn4Point);

		// With zero horizontal scale and the zero opacity set in makeBtn, each button is hidden
		// until its delayed fade-and-grow below.
		btnArcade.setScaleX(0);
		btnHard.setScaleX(0);
		btnDouble.setScaleX(0);
		btnPuzzle.setScaleX(0);

		
		soundBtn = new CCSoundButton( "icons/sound_on.png", "icons/sound_off.png");
		soundBtn.setPosition(sndBtnPoint);

		// The stored preference is read into Helper.sound first, so the button's starting state
		// matches what playback uses.
		Helper.sound = MCTActivity.getPrefSound();	
		
		if(Helper.sound)
			soundBtn.on();
		else
			soundBtn.off();
		
		addChild(soundBtn);
		
		Helper.delayAction(btnArcade, 0, CCSpawn.actions(CCFadeIn.action(0.2f), CCScaleTo.action(0.2f, 1)));
		Helper.delayAction(btnHard, 0.1f, CCSpawn.actions(CCFadeIn.action(0.2f), CCScaleTo.action(0.2f, 1)));
		Helper.delayAction(btnDouble, 0.2f, CCSpawn.actions(CCFadeIn.action(0.2f), CCScaleTo.action(0.2f, 1)));
		Helper.delayAction(btnPuzzle, 0.3f, CCSpawn.actions(CCFadeIn.action(0.2f), CCScaleTo.action(0.2f, 1)));
		
		// Three 72-unit icon buttons sit 80 apart, 15 above centre; each icon is placed at (36,
		// 36), the middle of its button.
		btnSettings = Helper.btn(this, 72, 72, Env.GameDisplayHelper.getCenterPointOffset(-80,15), null, Colorset.btnBgColor);
        Helper.sprite(btnSettings,"icons/gear.png", CGPoint.ccp(36,36),null,Colorset.btnTextColor).setScale(0.8f);
        
		btnShare = Helper.btn(this, 72, 72, Env.GameDisplayHelper.getCenterPointOffset(0,15), null, Colorset.btnBgColor);
		Helper.sprite(btnShare,"icons/share.png", CGPoint.ccp(36,36),null,Colorset.btnTextColor).setScale(0.8f);
		
		btnRate = Helper.btn(this, 72, 72, Env.GameDisplayHelper.getCenterPointOffset(80,15), null, Colorset.btnBgColor);
		Helper.sprite(btnRate, "icons/rate.png", CGPoint.ccp(36,36),null,Colorset.btnTextColor).setScale(0.8f);
        
		Helper.delayFunc(this, 0.4f, "init3");
	}
	
	public void init3()
	{
		// Touch is enabled only here, after the whole intro chain, so taps during the animation
		// are ignored.
		setIsTouchEnabled(true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
			
		CGPoint p = Env.convert(event);
				
		if(mode == MenuMode.Main)
		{
			// The index follows the order of the nodes passed to contains
			switch(Env.contains(p, btnArcade, btnHard, btnDouble, btnPuzzle, btnSettings,btnShare,btnRate,sticker))
			{
				case 0:
				{
					Helper.play(R.raw.click);
					
					// Each action is built with its callback method's name, which runs once the
					// press animation has played.
					btnArcade.runAction(CCActionHelper.getBtnAction(this, "startArcade", false));
					break;
				}
				case 1:
				{
					Helper.play(R.raw.click);
					btnHard.runAction(CCActionHelper.getBtnAction(this, "startHard", false));
					break;
				}
				case 2:
				{
					Helper.play(R.raw.click);
					btnDouble.runAction(CCActionHelper.getBtnAction(this, "startDouble", false));
					break;
				}
				case 3:
				{
					Helper.play(R.raw.click);
					btnPuzzle.runAction(CCActionHelper.getBtnAction(this, "startPuzzle", false));
					break;
				}				
				case 4:
				{
					Helper.play(R.raw.click);
					btnSettings.runAction(CCActionHelper.getBtnAction(this, "startSettingTransition", false));
					break;
				}
				case 5:
				{
					Helper.play(R.raw.click);
					btnShare.runAction(CCActionHelper.getBtnAction(this, "startShare", false));
					break;
				}
				case 6:
				{
					Helper.play(R.raw.click);
					btnRate.runAction(CCActionHelper.getBtnAction(this, "startRate", false));
					break;
				}				
				case 7:
				{
					// The sticker has no press animation; the tap is reported and the ad link is
					// opened straight away.
					Helper.play(R.raw.click);
					sendStickerEvent(adUrl);
					MCTActivity.openURL(adUrl);
					break;
				}
				default:
					break;
			}
		}
		
		// This is a separate check, not an else branch, but a tap in Main mode cannot reach it,
		// because startSettingTransition only runs later as an animation callback.
		if(mode == MenuMode.Settings)
		{
			if(Env.contains(p, soundBtn))
			{
				// toggle's result becomes the new sound flag, and it is saved before the click
				// plays, so the click follows the new setting.
				Helper.sound = soundBtn.toggle();
				
				MCTActivity.setPrefSound(Helper.sound);
				
				Helper.play(R.raw.click);
			}
			else
			{
				startMainTransition();
			}
		}
		
		return super.ccTouchesBegan(event);
	}
	
	public void startArcade()
	{	
		setIsTouchEnabled(true);
		
		// Both extra SceneIngame arguments are passed as null for a fresh game in the chosen mode.
		SceneIngame ingame = new SceneIngame(SceneIngameBase.GameMode.Classic, null, null);
		runScreenTransitionAction(ingame);
	}
	
	public void startHard()
	{	
		setIsTouchEnabled(true);
		SceneIngame ingame = new SceneIngame(SceneIngameBase.GameMode.Hard, null, null);
		runScreenTransitionAction(ingame);		
	}
	
	public void startDouble()
	{	
		setIsTouchEnabled(true);
		SceneIngame ingame = new SceneIngame(SceneIngameBase.GameMode.Double, null, null);
		runScreenTransitionAction(ingame);		
	}	
	
	public void startPuzzle()
	{	
		setIsTouchEnabled(true);
		SceneSelectPackage select = new SceneSelectPackage();
		runScreenTransitionAction(select);
	}
	
	// Slides the new layer in from the right while this layer slides out to the left and is removed.
	public void runScreenTransitionAction(CCLayer layer)
	{		
		// Both layers move over the same 0.2 s with an ease-in rate of 4; with a display width of
		// 720, the new layer goes from (720, 0) to (0, 0) while this one goes from (0, 0) to
		// (-720, 0) and is then removed.
		layer.setPosition(CGPoint.ccp(Env.GameDisplayHelper.getDisplayWidth(),0));

		layer.runAction(CCSequence.actions(CCEaseIn.action(CCMoveTo.action(0.2f,CGPoint.ccp(0,0)),4)));
		CCDirector.sharedDirector().getRunningScene().addChild(layer);
		
		runAction(CCSequence.actions(CCEaseIn.action(CCMoveTo.action(0.2f,CGPoint.ccp(-Env.GameDisplayHelper.getDisplayWidth(),0)),4),CCCallFunc.action(this, "removeSelf")));
	}
	
	public void startSettingTransition()
	{	
		// mode switches at once, so any touch during the slide is already handled by the Settings
		// branch.
		mode = MenuMode.Settings;
		setIsTouchEnabled(true);
		
		// The mode buttons drop to 800 below centre in reverse order, Puzzle first at 0.1 s and
		// Classic last at 0.4 s, and the sound button follows at 0.5 s.
		Helper.delayAction(btnPuzzle, 0.1f, CCMoveTo.action(0.2f, Env.GameDisplayHelper.getCenterPointOffset(0, -800)));
		Helper.delayAction(btnDouble, 0.2f, CCMoveTo.action(0.2f, Env.GameDisplayHelper.getCenterPointOffset(0, -800)));
		Helper.delayAction(btnHard, 0.3f, CCMoveTo.action(0.2f, Env.GameDisplayHelper.getCenterPointOffset(0, -800)));
		Helper.delayAction(btnArcade, 0.4f, CCMoveTo.action(0.2f, Env.GameDisplayHelper.getCenterPointOffset(0, -800)));
		Helper.delayAction(soundBtn, 0.5f, CCMoveTo.action(0.1f, CGPoint.ccp(300,350)));
	}
	public void startMainTransition()
	{		
		// This reverses startSettingTransition: the sound button leaves first and the mode buttons
		// return to their saved points from the top down.
		mode = MenuMode.Main;
		
		Helper.delayAction(soundBtn, 0f, CCMoveTo.action(0.1f, CGPoint.ccp(300,-400)));
		Helper.delayAction(btnArcade, 0.1f, CCMoveTo.action(0.2f, btn1Point));
		Helper.delayAction(btnHard, 0.2f, CCMoveTo.action(0.2f, btn2Point));
		Helper.delayAction(btnDouble, 0.3f, CCMoveTo.action(0.2f, btn3Point));
		Helper.delayAction(btnPuzzle, 0.4f, CCMoveTo.action(0.2f, btn4Point));
	}
	
	public void startShare()
	{
		setIsTouchEnabled(true);	
		MCTActivity.shareApp("com.telvito.puzzle2048x");
	}

	public void startRate()
	{
		setIsTouchEnabled(true);	
		MCTActivity.openMarket("com.telvito.puzzle2048x");
	}	
	/**
	 * Chooses which branch of ccTouchesBegan handles a tap.
	 */
	public enum MenuMode
	{
		Main, Settings
	}
	
	MenuMode mode;

    private CCExtendedNode makeBtn(String msg, CGPoint p)
    {
    	float BTN_WIDTH = 450;
    	float BTN_HEIGHT = 80;
    	
    	// Each mode button is 450 by 80 and starts fully transparent so that init2 can fade it in.
    	CCExtendedNode btn = Helper.btn(this,BTN_WIDTH,BTN_HEIGHT, p, null, Colorset.btnBgColor, msg,  "raavi",36, Colorset.btnTextColor);
    	btn.setOpacity(0);
		return btn;
    }
	
    

	 @Override
		public void onAdImageLoadCompleted(CCSprite sprite, String name,
				String description, String adUrl, Object metaData) {
			// The stored URL is what a tap on the sticker (index 7 in ccTouchesBegan) reports and
			// opens.
			this.adUrl = adUrl;
			// The top right corner is clear of the 2/0/4/8 tiles, the title and the buttons.
			sticker = sprite;
			sticker.setPosition(Env.GameDisplayHelper.getCenterPointOffset(230, 440));
			addChild(sticker);
		}
	
	CCLabel labelTitle;
	CCLabel labelSubtitle;
	
	CCExtendedNode btnArcade;
	CCExtendedNode btnHard;
	CCExtendedNode btnDouble;
	CCExtendedNode btnPuzzle;
	CCExtendedNode btnSettings;
	CCExtendedNode btnShare;
	CCExtendedNode btnRate;
	
	CCExtendedNode block0;
	CCExtendedNode block2;
	CCExtendedNode block4;
	CCExtendedNode block8;
	
	CCSoundButton soundBtn;
	CCSprite sticker;
	
	CGPoint btn1Point;
	CGPoint btn2Point;
	CGPoint btn3Point;
	CGPoint btn4Point;
	CGPoint sndBtnPoint;
	
	
	/**
	 * Set only by onAdImageLoadCompleted.
	 */
	String adUrl;
}
