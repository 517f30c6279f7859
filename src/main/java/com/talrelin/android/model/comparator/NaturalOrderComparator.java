package com.talrelin.android.model.comparator;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {

    private static final NaturalOrderComparator instance = 
        new NaturalOrderComparator();
    
    /**
     * Checks if a single character is a number.
     */
    private static boolean isDigit(char c) {
        // Only ASCII 0-9 counts; other Unicode digits compare as letters.
        return ('0' <= c) && (c <= '9');
    }
    
    /**
     * Compares two strings to see if their order should be kept the same.
     *
     * @return a negative integer, zero, or a positive integer as the first
     * string is less than, equal to, or greater than the second string
     */
    public int compare(Object object1, Object object2) {
        String string1 = (String) object1;
        String string2 = (String) object2;
        
        // Handle null cases immediately
        if (string1 != null) {
            if (string2 == null) {
                return -1;
            }
            int string1Length = string1.length();
            int string2Length = string2.length();
            int minLength = (string1Length < string2Length) 
                            ? string1Length : string2Length;
            for (int i = 0; i < minLength; i++) {   
                char thisCharacter = string1.charAt(i);
                char thatCharacter = string2.charAt(i);
                boolean isDigit1 = isDigit(thisCharacter);
                boolean isDigit2 = isDigit(thatCharacter);
                
                // Bail early if one string has a digit where the other
                // does not
                if (isDigit1 != isDigit2) {
                    // A digit sorts before a non-digit at the same position, e.g. "1a" before
                    // "ab".
                    return isDigit1 ? -1 : 1;
                }
                
                // Compare number lengths
                if (isDigit1 && isDigit2) {
                    int j;
                    
                    // Count the length of the number
                    int string1DigitLength = 1;
                    // Run lengths are counted from i, so runs in both strings start at the same
                    // index.
                    for (j = i + 1; j < string1Length; j++) {
                        if (isDigit(string1.charAt(j))) {
                            string1DigitLength++;
                        } else {
                            break;
                        }
                    }
                    int string2DigitLength = 1;
                    for (j = i + 1; j < string2Length; j++) {
                        if (isDigit(string2.charAt(j))) {
                            string2DigitLength++;
                        } else {
                            break;
                        }
                    }
                    
                    // Bail early if string digits are different lengths
                    if (string1DigitLength != string2DigitLength) {
                        // The shorter number is smaller, e.g. "9" before "10". Leading zeros count
                        // toward length, so "007" sorts after "10".
                        return (string1DigitLength < string2DigitLength) ? -1 : 1;
                    }
                }
                
                // Go alphabetically
                if (thisCharacter != thatCharacter) {
                    // Runs of equal length compare digit by digit, which matches numeric order;
                    // letters compare by char code, so uppercase sorts before lowercase.
                    return (thisCharacter < thatCharacter) ? -1 : 1;
                }
            }
            // When one string is a prefix of the other, the shorter comes first.
            if (string1Length < string2Length) {
                return -1;
            }
            if (string1Length > string2Length) {
                return 1;
            }
        } else if (string2 != null) {
            return 1;
        }
        return 0;
    }
}
