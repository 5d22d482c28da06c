/*
 * Static helpers: percentage math on prices and chip amounts, null-or-empty checks, a map printer,
 * checks over ThreeState lists, regex match counting, distinct random index picking, string
 * joining and stack-trace capture. The methods share no state apart from the two BigDecimal
 * constants, which only the save-percentage calculation reads, so they can be called in any order.
 */
package net.renroria.mobile.android.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.renroria.mobile.android.common.model.ThreeState;

public class Utils {
	public static final BigDecimal BIG_DECIMAL_HUNDRED = new BigDecimal("100");
	/**
	 * Two significant digits with banker's rounding; each step in getSavePercentageValue is
	 * rounded to this, so 1234 becomes 1.2E+3 before the division.
	 */
	public static final MathContext MC = new MathContext(2, RoundingMode.HALF_EVEN);

	public static int getPercentageValue(double fullPrice, double provisionalPrice) {
		// Percent difference relative to provisionalPrice, rounded to the nearest int: full 80 and
		// provisional 100 give (100 - 80) * 100 / 100 = 20; a zero provisional price returns 0
		// instead of dividing.
		return provisionalPrice == 0 ? 0 : (int) Math.round(((provisionalPrice - fullPrice) * 100) / provisionalPrice);
	}

    public static int getSavePercentageValue(long actualChipAmount, double actualPrice, long provisionalChipAmount,
            double provisionalPrice) {
        int percentage = 0;
        try {
            BigDecimal actualPriceBigDecimal = new BigDecimal(actualChipAmount);
            BigDecimal provisionalPriceBigDecimal = new BigDecimal(provisionalChipAmount);
            // Scales the actual chips by the price ratio: 1000 chips at price 1.0 against price
            // 4.0 give 4.0E+3.
            BigDecimal correspondingChip = actualPriceBigDecimal.multiply(BigDecimal.valueOf(provisionalPrice / actualPrice), MC);
            // Saving is 100 * (1 - corresponding / provisional chips), truncated by intValue; with
            // 5000 provisional chips that is 100 * (1 - 0.80) = 20. A zero chip divisor, a zero
            // actualPrice or any other exception leaves the result at 0.
            BigDecimal result = BIG_DECIMAL_HUNDRED.multiply(BigDecimal.ONE.subtract(correspondingChip.divide(provisionalPriceBigDecimal, MC), MC));
            percentage = result.intValue();
        } catch (Exception e) {
        }
        return percentage;
    }

	public static String stringMapToString(Map<String, String> map) {
		if (map == null) {
			return "map was null";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		for (String k : map.keySet()) {
			sb.append("[").append(k).append(":").append(map.get(k)).append("],");
		}
		// The trailing comma is dropped only when an entry was written, so an empty map prints {}
		// and a single entry prints {[a:1]}.
		if (map.size() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("}");
		return sb.toString();
	}

	//returns true iff all elements are true and list is not null and not empty
	public static boolean isAllThreeStatesTrue(List<ThreeState> list) {
		boolean result = false;
		if (list != null && !list.isEmpty()) {
			for (ThreeState ts : list) {
				if(ts != ThreeState.TRUE) {
					// result is still false here, so the first element that is not TRUE, null
					// included, ends the check.
					return result;
				}
			}
			return true;
		}
		return result;
	}

	//returns true iff there is at least one unknown element.
	public static boolean isThereUnknownThreeState(List<ThreeState> list) {
		boolean result = false;
		if (list != null && !list.isEmpty()) {
			for (ThreeState ts : list) {
				if (ts == ThreeState.UNKNOWN) {
					return true;
				}
			}
		}
		return result;
	}

	public static int substringCountInString(String mainString, String subString) {
		int count = 0;
		try {
			// subString is a regex, not literal text: matches are counted without overlap, so "aa"
			// in "aaaa" counts 2, and an invalid pattern or a null argument returns -1.
			Pattern p = Pattern.compile(subString);
			Matcher m = p.matcher(mainString);
			while (m.find()) {
				count += 1;
			}
		} catch (Exception e) {
			count = -1;
		}
		return count;
	}

	public static boolean stringIsNullOrEmpty(String string) {
		return string == null || string.length() < 1;
	}

	public static <T> boolean collectionIsNullOrEmpty(Collection<T> collection) {
		return collection == null || collection.isEmpty();
	}

	public static <K,V> boolean mapIsNullOrEmpty(Map<K, V> map) {
		return map == null || map.isEmpty();
	}

	/**
	 * It does not return identical random numbers.
	 * @param randomNumberCount - How many numbers to be generated
	 * @param sourceCount - The source amount
	 * @return An array with random numbers.
	 */
	public static int[] generateDistinctRandomNumbers(int randomNumberCount, int sourceCount) {
		Random rand = new Random(System.nanoTime());

		// Clamps the count into 0..sourceCount, so asking for 15 of 10 yields all 10 and a
		// negative count yields an empty array.
		if (randomNumberCount > sourceCount) {
			randomNumberCount = sourceCount;
		}

		if (randomNumberCount < 0) {
			randomNumberCount = 0;
		}

		int[] ans = new int[randomNumberCount];

		// Taking every index needs no randomness, so 0..n-1 is returned in order.
		if (randomNumberCount == sourceCount) {
			for (int i = 0; i < randomNumberCount; i++) {
				ans[i] = i;
			}
		} else {
			HashSet<Integer> set = new HashSet<Integer>();

			// Draws until enough distinct values are collected, since the set ignores repeats; the
			// output order follows the set's iteration, not the draw order.
			while (set.size() < randomNumberCount) {
				set.add(new Integer(rand.nextInt(sourceCount)));
			}

			Iterator<Integer> iterator = set.iterator();
			for (int i = 0; i < randomNumberCount; i++) {
				ans[i] = iterator.next();
			}
		}

		return ans;
	}

    /**
     * Concatenates the given string with StringBuilder.
     */
    public static String concatenateStrings(String... strings) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < strings.length; i++) {
            stringBuilder.append(strings[i]);
        }
        return stringBuilder.toString();
    }

    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "N/A";
        } else {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            return sw.toString(); // stack trace as a string
        }
    }
}
