/*
 * Bit operations on packed 32-bit ARGB ints. One method adds a signed offset to each of the three
 * low 8-bit channels, clamped to 0..255, and keeps alpha. The other replaces the alpha byte.
 */
package com.cyvavik.umovandroid.lib.theme;

public class ColorUtils {

	/**
	 * Adiciona na intensidade de uma cor informada um valor informado,
	 * por canal da cor.
	 */
	public static int addBrightnessToColor(int brightnessLevel, int left) {
		
		int middleMask = 0xFF0000;
		int middleOffset = 16;
		int middle = (left & middleMask) >> middleOffset;
		middle = addBrightnessToColorComponent(brightnessLevel, middle);
		
		int rightMask = 0xFF00;
		int rightOffset = 8;
		int right = (left & rightMask) >> rightOffset;
		right = addBrightnessToColorComponent(brightnessLevel, right);
		
		int lastMask = 0xFF;
		int last = left & lastMask;
		last = addBrightnessToColorComponent(brightnessLevel, last);
		
		int alphaMask = 0xFF000000;
		int alphaOffset = 24;
		// The signed shift makes alpha negative when its top bit is set (0xFF gives -1). Shifting
		// left by 24 below drops the sign-extended bits, so the byte comes back unchanged.
		int alpha = (alphaMask & left) >> alphaOffset;
		
		return (alpha << 24) | (middle << 16) | (right << 8) | last;
	}
	
	private static int addBrightnessToColorComponent(int brightness, int component) {
		// Example: 250 + 10 clamps to 255, and 5 + (-20) clamps to 0.
		int value = component + brightness;
		if (value > 255) {
			value = 255;
		}
		if (value < 0) {
			value = 0;
		}
		return value;
	}
	
	/**
	 * Seta o canal alpha da cor informada
	 */
	public static int setAlphaChannelToColor(int alpha, int color) {
		int alphaMask = 0xffffff;
		int alphaOffset = 24;
		// Only the low 8 bits of alpha survive the shift; for example, 0x80 gives 0x80000000 and
		// -1 gives 0xFF000000.
		alpha = alpha << alphaOffset;
		color = color & alphaMask;
		return alpha | color;
	}
	
}
