/*
 * Holds a fixed lookup table from 105 opaque identifier strings to labels, built once when the
 * class is first initialized and read through the public static map. Each label is the key itself
 * with a running number and an underscore in front, so a caller holding a value can recover both
 * the sequence number and the key. The class has no behaviour of its own; every lookup is a plain
 * map access on the field.
 */
package net.renroria.mobile.goal.core.social;

import java.util.HashMap;
import java.util.Map;

/**
 * No constructor or methods are declared, so the class is only a holder for the static map, and an
 * instance would give access to nothing beyond it.
 */
public class FacebookAchievementIds {
    /**
     * The reference is final but the HashMap is mutable, so any code in the program can put or
     * remove entries after the static block has run. A get on a key not listed below returns null
     * rather than throwing. HashMap iteration does not follow insertion order, so code that needs
     * the entries in sequence must sort by the numeric prefix instead of relying on iteration.
     */
    public static final Map<String, String> facebookAchievementIds = new HashMap<String, String>();

    static {
        // Worked example: get("CgkI88OiqOYMEAIQCA") returns "1_CgkI88OiqOYMEAIQCA". No key
        // contains an underscore, so splitting a value at its first underscore yields "1" and the
        // original key.
        facebookAchievementIds.put("CgkI88OiqOYMEAIQCA", "1_CgkI88OiqOYMEAIQCA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQCQ", "2_CgkI88OiqOYMEAIQCQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQCg", "3_CgkI88OiqOYMEAIQCg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQCw", "4_CgkI88OiqOYMEAIQCw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQDA", "5_CgkI88OiqOYMEAIQDA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQDQ", "6_CgkI88OiqOYMEAIQDQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQDg", "7_CgkI88OiqOYMEAIQDg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQDw", "8_CgkI88OiqOYMEAIQDw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQEA", "9_CgkI88OiqOYMEAIQEA");
        // Two-digit prefixes start here, so labels grow by one character. "10_" plus the
        // 18-character key gives 21 characters, against 20 for entries 1 to 9.
        facebookAchievementIds.put("CgkI88OiqOYMEAIQEQ", "10_CgkI88OiqOYMEAIQEQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQEg", "11_CgkI88OiqOYMEAIQEg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQEw", "12_CgkI88OiqOYMEAIQEw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQFA", "13_CgkI88OiqOYMEAIQFA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQFQ", "14_CgkI88OiqOYMEAIQFQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQFg", "15_CgkI88OiqOYMEAIQFg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQFw", "16_CgkI88OiqOYMEAIQFw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQGA", "17_CgkI88OiqOYMEAIQGA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQGQ", "18_CgkI88OiqOYMEAIQGQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQGg", "19_CgkI88OiqOYMEAIQGg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQGw", "20_CgkI88OiqOYMEAIQGw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQHA", "21_CgkI88OiqOYMEAIQHA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQHQ", "22_CgkI88OiqOYMEAIQHQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQHg", "23_CgkI88OiqOYMEAIQHg");
        // Each number is written out by hand in its own entry and is not computed from the key.
        // Inserting an entry in the middle would mean renumbering every entry after it if the run
        // is to stay consecutive.
        facebookAchievementIds.put("CgkI88OiqOYMEAIQIQ", "24_CgkI88OiqOYMEAIQIQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQIg", "25_CgkI88OiqOYMEAIQIg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQIw", "26_CgkI88OiqOYMEAIQIw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQJA", "27_CgkI88OiqOYMEAIQJA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQJQ", "28_CgkI88OiqOYMEAIQJQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQJg", "29_CgkI88OiqOYMEAIQJg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQJw", "30_CgkI88OiqOYMEAIQJw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQKg", "31_CgkI88OiqOYMEAIQKg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQKw", "32_CgkI88OiqOYMEAIQKw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQLA", "33_CgkI88OiqOYMEAIQLA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQLQ", "34_CgkI88OiqOYMEAIQLQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQLg", "35_CgkI88OiqOYMEAIQLg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQLw", "36_CgkI88OiqOYMEAIQLw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQMA", "37_CgkI88OiqOYMEAIQMA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQMQ", "38_CgkI88OiqOYMEAIQMQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQMg", "39_CgkI88OiqOYMEAIQMg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQMw", "40_CgkI88OiqOYMEAIQMw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQNA", "41_CgkI88OiqOYMEAIQNA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQNQ", "42_CgkI88OiqOYMEAIQNQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQNg", "43_CgkI88OiqOYMEAIQNg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQNw", "44_CgkI88OiqOYMEAIQNw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQOA", "45_CgkI88OiqOYMEAIQOA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQOQ", "46_CgkI88OiqOYMEAIQOQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQOg", "47_CgkI88OiqOYMEAIQOg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQOw", "48_CgkI88OiqOYMEAIQOw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQPA", "49_CgkI88OiqOYMEAIQPA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQPQ", "50_CgkI88OiqOYMEAIQPQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQPg", "51_CgkI88OiqOYMEAIQPg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQPw", "52_CgkI88OiqOYMEAIQPw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQQA", "53_CgkI88OiqOYMEAIQQA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQQQ", "54_CgkI88OiqOYMEAIQQQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQQg", "55_CgkI88OiqOYMEAIQQg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQQw", "56_CgkI88OiqOYMEAIQQw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQRA", "57_CgkI88OiqOYMEAIQRA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQRQ", "58_CgkI88OiqOYMEAIQRQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQRg", "59_CgkI88OiqOYMEAIQRg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQRw", "60_CgkI88OiqOYMEAIQRw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQSA", "61_CgkI88OiqOYMEAIQSA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQSQ", "62_CgkI88OiqOYMEAIQSQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQSg", "63_CgkI88OiqOYMEAIQSg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQSw", "64_CgkI88OiqOYMEAIQSw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQTA", "65_CgkI88OiqOYMEAIQTA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQTQ", "66_CgkI88OiqOYMEAIQTQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQTg", "67_CgkI88OiqOYMEAIQTg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQTw", "68_CgkI88OiqOYMEAIQTw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQUQ", "69_CgkI88OiqOYMEAIQUQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQUg", "70_CgkI88OiqOYMEAIQUg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQUw", "71_CgkI88OiqOYMEAIQUw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQVA", "72_CgkI88OiqOYMEAIQVA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQVQ", "73_CgkI88OiqOYMEAIQVQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQVg", "74_CgkI88OiqOYMEAIQVg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQVw", "75_CgkI88OiqOYMEAIQVw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQWA", "76_CgkI88OiqOYMEAIQWA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQWQ", "77_CgkI88OiqOYMEAIQWQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQWg", "78_CgkI88OiqOYMEAIQWg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQWw", "79_CgkI88OiqOYMEAIQWw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQXA", "80_CgkI88OiqOYMEAIQXA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQXQ", "81_CgkI88OiqOYMEAIQXQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQXg", "82_CgkI88OiqOYMEAIQXg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQXw", "83_CgkI88OiqOYMEAIQXw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQYA", "84_CgkI88OiqOYMEAIQYA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQYQ", "85_CgkI88OiqOYMEAIQYQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQYg", "86_CgkI88OiqOYMEAIQYg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQYw", "87_CgkI88OiqOYMEAIQYw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQZQ", "88_CgkI88OiqOYMEAIQZQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQZg", "89_CgkI88OiqOYMEAIQZg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQZw", "90_CgkI88OiqOYMEAIQZw");
        // From this entry the two characters after "Q" begin with a lowercase letter. Lookups use
        // case-sensitive String.equals, so a caller that upper-cased the key would get null.
        facebookAchievementIds.put("CgkI88OiqOYMEAIQaA", "91_CgkI88OiqOYMEAIQaA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQaQ", "92_CgkI88OiqOYMEAIQaQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQag", "93_CgkI88OiqOYMEAIQag");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQaw", "94_CgkI88OiqOYMEAIQaw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQbA", "95_CgkI88OiqOYMEAIQbA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQbQ", "96_CgkI88OiqOYMEAIQbQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQbg", "97_CgkI88OiqOYMEAIQbg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQbw", "98_CgkI88OiqOYMEAIQbw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQcA", "99_CgkI88OiqOYMEAIQcA");
        // Three-digit prefixes start here, giving 22-character labels. A parser that assumed a
        // fixed-width prefix would misread these, while splitting at the first underscore still
        // works.
        facebookAchievementIds.put("CgkI88OiqOYMEAIQcQ", "100_CgkI88OiqOYMEAIQcQ");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQcg", "101_CgkI88OiqOYMEAIQcg");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQcw", "102_CgkI88OiqOYMEAIQcw");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQdA", "103_CgkI88OiqOYMEAIQdA");
        facebookAchievementIds.put("CgkI88OiqOYMEAIQdQ", "104_CgkI88OiqOYMEAIQdQ");
        // This is the last of 105 entries. If a put ever repeated an existing key, HashMap would
        // keep only the later value, and the map size would fall below the number of put calls.
        facebookAchievementIds.put("CgkI88OiqOYMEAIQdg", "105_CgkI88OiqOYMEAIQdg");
    }
}
