/*
 * Applies one fixed shift to every character: digits move by shift mod 10 and letters by shift mod
 * 26, wrapping within 0-9 and within their own case, while all other characters are copied
 * unchanged. decodeKey undoes encodeKey when given the same shift.
 */
package net.renroria.mobile.android.newbilling;

public class Vigenere {

    public static String encodeKey(String s, int shift) {
        String result = new String();
        for (char c : s.toCharArray())
            if(Character.isDigit(c))
                result += encodeDigit(c, shift);
            else if (Character.isLetter(c))
                result += encodeLetter(c, shift);
            else
                result += c;
        return result;
    }

    private static String encodeDigit(char c, int shift) {
        // Worked example: '7' with shift 15 gives actualShift 5, and 7 + 5 = 12, which wraps to 2.
        int actualShift = shift % 10;
        int newValue = Character.getNumericValue(c) + actualShift;
        if (newValue >= 10)
            newValue -= 10;

        return String.valueOf(newValue);
    }

    private static char encodeLetter(char c, int shift) {
        int actualShift = shift % 26;
        char result;
        if (Character.isUpperCase(c)) {
            result = (char)(c + actualShift);
            if (result > 'Z')
                result -= 26;
        } else {
            // Wraps within the case range: 'y' with shift 3 becomes '|' (124), which is past 'z',
            // so 26 is subtracted to give 'b'.
            result = (char)(c + actualShift);
            if (result > 'z')
                result -= 26;
        }

        return result;
    }

    public static String decodeKey(String s, int shift) {
        String result = new String();
        for (char c : s.toCharArray())
            if(Character.isDigit(c))
                result += decodeDigit(c, shift);
            else if (Character.isLetter(c))
                result += decodeLetter(c, shift);
            else
                result += c;
        return result;
    }

    private static String decodeDigit(char c, int shift) {
        int actualShift = shift % 10;

        // Reverses the digit example: '2' with shift 15 gives 2 - 5 = -3, and adding 10 restores
        // 7.
        int newValue = Character.getNumericValue(c) - actualShift;
        if (newValue < 0)
            newValue += 10;

        return String.valueOf(newValue);
    }

    private static char decodeLetter(char c, int shift) {
        int actualShift = shift % 26;
        char result;
        if (Character.isUpperCase(c)) {
            result = (char)(c - actualShift);
            if (result < 'A')
                result += 26;
        } else {
            // Reverses the letter example: 'b' with shift 3 gives '_' (95), which is below 'a', so
            // 26 is added to restore 'y'.
            result = (char)(c - actualShift);
            if (result < 'a')
                result += 26;
        }

        return result;
    }
}
