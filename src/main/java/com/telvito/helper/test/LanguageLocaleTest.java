/*
 * Shows the device's default Locale as four labels: its language code, country code, display name
 * and display country, each prefixed with the getter that produced it. The labels are built once
 * in the constructor and stacked 100 units apart, from 200 above the screen center down to 100
 * below it.
 */
package com.telvito.helper.test;

import com.google.gameutils.Env;

import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;

public class LanguageLocaleTest extends CCLayer {
	CCLabel label1, label2, label3, label4;

	public LanguageLocaleTest() {
		// The locale is read only here, so a later locale change does not update these labels.
		Locale locale = Locale.getDefault();

		label1 = CCLabel.makeLabel("getLanguage:" + locale.getLanguage(),
				"droidsans", 30);
		label2 = CCLabel.makeLabel("getCountry:" + locale.getCountry(),
				"droidsans", 30);
		label3 = CCLabel.makeLabel("getDisplayName:" + locale.getDisplayName(),
				"droidsans", 30);
		label4 = CCLabel.makeLabel("getDisplayCountry:"
				+ locale.getDisplayCountry(), "droidsans", 30);

		label1.setPosition(Env.GameDisplayHelper
				.getCenterPointOffset(0, 200));
		label2.setPosition(Env.GameDisplayHelper
				.getCenterPointOffset(0, 100));
		label3.setPosition(Env.GameDisplayHelper
				.getCenterPointOffset(0, 0));
		label4.setPosition(Env.GameDisplayHelper
				.getCenterPointOffset(0, -100));

		addChild(label1);
		addChild(label2);
		addChild(label3);
		addChild(label4);
	}
}
