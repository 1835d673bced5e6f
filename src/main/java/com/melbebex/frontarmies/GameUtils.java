/*
 * Static helpers for angle wrapping, rounding to five decimals, seeding both random generators at
 * once, set-style list comparison, mapping the locale to a language code and removing repeated
 * characters. seedRandom replaces the shared random field with a new object, so any caller holding
 * the old reference keeps the old generator; randomInRange also stores each draw in
 * MultiplayerLobby.checksumOffset.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public abstract class GameUtils
{
	public static Random random = new Random();

	/**
	 * Wraps into [0, 360) by repeated adding or subtracting, so -30 becomes 330 and 725 becomes 5;
	 * very large magnitudes loop many times.
	 */
	public static final float normalizeAngle(float rotation)
	{
		if (rotation < 0f) while (rotation < 0f) rotation += 360f;
		else if (rotation > 0f) while (rotation >= 360f) rotation -= 360f;

		return rotation;
	}

	public static float roundTo5Decimals(float value)
	{
		int truncated = 100000;
		// Scaling by 100000 turns 1.234567 into about 123456.7; the fraction 0.7 rounds up to
		// 123457, which divides back to 1.23457.
		float decimals = value * truncated;
		float diff = decimals - (int) decimals;

		// positive values round half up, negative values round half towards zero
		if (value >= 0)
		{
			if (diff >= 0.5f) decimals++;
		}
		else if (!(diff >= -0.5f)) decimals--;

		return (int) decimals / (float) truncated;
	}

	public static final void seedRandom(long seed)
	{
		random = new Random(seed);
		// The libGDX MathUtils generator gets the same seed, so both sources replay a fixed
		// sequence for that seed.
		MathUtils.random = new RandomXS128(seed);
	}

	public static boolean isEven(int number)
	{
		return number % 2 == 0;
	}

	public static final int randomInRange(int min, int max)
	{
		// Both ends are inclusive: min 3 and max 5 give nextInt(3) + 3, which is 3, 4 or 5.
		MultiplayerLobby.checksumOffset = random.nextInt((max + 1) - min) + min;
		return MultiplayerLobby.checksumOffset;
	}

	public static boolean hasSameElements(List<String> list1, List<String> list2)
	{
		if (list1 == null) return list2 == null;
		if (list2 == null) return list1 == null;

		// Order and repeat counts are ignored, so [a, a, b] equals [b, a].
		return new HashSet<>(list1).equals(new HashSet<>(list2));
	}

	public static final String getLanguageCode()
	{
		String lang = Locale.getDefault().toString();
		// Matches on the locale string prefix, so de_AT maps to de; any language not listed falls
		// back to en.
		if (lang.startsWith("de")) return "de";
		if (lang.startsWith("fr")) return "fr";
		if (lang.startsWith("it")) return "it";
		if (lang.startsWith("es")) return "es";
		if (lang.startsWith("ru")) return "ru";
		if (lang.startsWith("da")) return "da";
		return "en";
	}

	public static String distinctChars(String value)
	{
		StringBuilder result = new StringBuilder();
		// A LinkedHashSet keeps first-seen order, so "banana" becomes "ban".
		Set<Character> chars = new LinkedHashSet<Character>();

		for (int i = 0; i < value.length(); i++)
		{
			chars.add(value.charAt(i));
		}

		for (Character ch : chars)
		{
			result.append(ch);
		}

		return result.toString();
	}
}
