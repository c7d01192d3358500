/*
 * Turns a string into a shape pattern and reports which Unicode character categories and scripts
 * occur in it. A static initializer loads two classpath resources, a tab-separated character table
 * and a semicolon-separated script range file, into three code-point-indexed lookup arrays plus
 * two name tables. process then looks up each UTF-16 char of the input in those arrays. All lookup
 * state is static and filled once when the class loads, so process only reads it.
 */
package com.pb.spectrum.profiling.rule.textPattern;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public class StringPatternFinder {
    /**
     * Category index per code point, with -1 meaning the char has no category; a value indexes
     * characterCategories.
     */
    private static final byte[] characterIndexArray = new byte[Character.MAX_CODE_POINT];
    private static final String DIGIT = "DIGIT";
    private static final String LATIN_CAPITAL_LETTER = "LATIN CAPITAL LETTER";
    private static final String LATIN_SMALL_LETTER = "LATIN SMALL LETTER";
    private static String[] characterCategories = null;

    /**
     * Script index per code point, -1 when no range in the script file covers it; indexes past 127
     * are stored wrapped into negative bytes.
     */
    private static final byte[] characterIndexScriptArray = new byte[Character.MAX_CODE_POINT];
    private static String[] scriptArray = null;

    /**
     * Pattern character per code point; 0 means keep the original char.
     */
    private static char[] charReplacementArray = new char[Character.MAX_CODE_POINT];

    static {
        // The -1 fill must come before the setup calls, which overwrite only the code points the
        // resources list, so every unlisted char stays -1 and process skips it.
        Arrays.fill(characterIndexArray, (byte)-1);
        Arrays.fill(characterIndexScriptArray, (byte)-1);
        setupCharacterCategoryData();
        setupScriptUnicodeData();
    }

    private static void setupScriptUnicodeData() {
        try (InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("Scripts.txt");
                CSVParser parser = CSVFormat.EXCEL.withDelimiter(';').withCommentMarker('#').withIgnoreEmptyLines().withTrim().parse(new InputStreamReader(inputStream))) {
            Map<String,Byte> scriptMap = new HashMap<>();
            byte nextScriptIndex=0;
            List<CSVRecord> csvRecords = parser.getRecords();
            for (CSVRecord record : csvRecords) {
                String scriptStr = record.get(1);
                String script = getScript(scriptStr);
                Byte scriptIndex = scriptMap.get(script);
                if (scriptIndex == null) {
                    // Script indexes are handed out in first-seen order and stored as bytes, so
                    // more than 128 scripts overflow into negatives.
                    scriptIndex = nextScriptIndex++;
                    scriptMap.put(script, scriptIndex);
                }
                // The regex splits on a dot followed by any char, so "0041..005A" gives two hex
                // bounds, while "00AA" gives one, which becomes both bounds.
                String[] hexRange = record.get(0).split("\\..");
                int charInDecimalLowerbound, charInDecimalUpperbound;
                if (hexRange.length == 2) {
                    charInDecimalLowerbound = Integer.parseInt(hexRange[0], 16);
                    charInDecimalUpperbound = Integer.parseInt(hexRange[1], 16);
                } else {
                    charInDecimalLowerbound = Integer.parseInt(hexRange[0], 16);
                    charInDecimalUpperbound = Integer.parseInt(hexRange[0], 16);
                }
                // Every code point in the inclusive range gets the script index; for example
                // 0041..005A marks 26 entries.
                for (int i = charInDecimalLowerbound; i <= charInDecimalUpperbound; i++) {
                    characterIndexScriptArray[i] = scriptIndex;
                }
            }
            // Inverts scriptMap so that a script index read back for a char yields its name.
            scriptArray = new String[scriptMap.size()];
            for (String scriptName : scriptMap.keySet()) {
                Byte byteIndex = scriptMap.get(scriptName);
                if (byteIndex < 0) {
                    // Indexes past 127 wrap to negative bytes; adding 256 maps -128 back to 128
                    // and -2 to 254, matching the lookup in process.
                    int index = 256 + byteIndex;
                    scriptArray[index] = scriptName;
                } else {
                    scriptArray[byteIndex] = scriptName;
                }
            }
        } catch (IOException e) {
            // Thrown during static initialization, so a resource read failure makes the class fail
            // to initialize.
            throw new RuntimeException();
        }
    }

    /**
     * The second field keeps its trailing "# ..." note, so "Latin # L& ..." gives "Latin".
     */
    private static String getScript(String scriptStr) {
        String script = scriptStr.substring(0,scriptStr.indexOf('#'));
        return script.trim();
    }

    private static void setupCharacterCategoryData() {
        try (InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("CharacterCategory.csv");
                CSVParser parser = CSVFormat.EXCEL.withDelimiter('\t').parse(new InputStreamReader(inputStream))) {
            Map<String,Byte> categoryMap = new HashMap<>();
            byte catIndex=0;
            List<CSVRecord> csvRecords = parser.getRecords();
            for (CSVRecord record : csvRecords) {
                // Punctuation is stripped from the category code before it becomes a map key.
                String category = record.get(2).replaceAll("\\p{P}", "");
                String desc = record.get(6);
                Byte categoryIndex = categoryMap.get(category);
                if(categoryIndex == null){
                    categoryIndex = catIndex++;
                    categoryMap.put(category,categoryIndex);
                }
                // Column 0 is the code point in hex; column 6 is its description, which picks the
                // pattern char.
                int charInDecimal = Integer.parseInt(record.get(0), 16);
                characterIndexArray[charInDecimal] = categoryIndex;
                fillCharacterReplacementArray(charInDecimal, desc);
            }
            characterCategories = new String[categoryMap.size()];
            for(String categoryName: categoryMap.keySet()){
                characterCategories[categoryMap.get(categoryName)] = categoryName;
            }
        } catch (IOException e) {
            throw new RuntimeException();
        }
    }

    /**
     * The checks run in order and a later match overwrites an earlier one, so a description
     * containing "control" ends with that replacement whatever else it holds. For "LATIN SMALL
     * LETTER B" the entry becomes 'a'.
     */
    private static void fillCharacterReplacementArray(int charIndex, String description){
        if(description.startsWith(DIGIT)){
            fillCharacterReplacementArray(charIndex, '9');
        }
        if(description.contains(LATIN_CAPITAL_LETTER)){
            fillCharacterReplacementArray(charIndex, 'A');
        }
        if(description.contains(LATIN_SMALL_LETTER)){
            fillCharacterReplacementArray(charIndex, 'a');
        }
        if(description.contains("control")){
            fillCharacterReplacementArray(charIndex, '\u0109');
        }
    }

    private static void fillCharacterReplacementArray(int charIndex, char replacementChar){
        charReplacementArray[charIndex] = replacementChar;
    }

    public static final String STAT_NAME_TEXT_PATTERN = "Text Pattern";
    public static final String STAT_NAME_CHARACTER_CATEGORY = "Character Categories";
    public static final String STAT_NAME_CHARACTER_SCRIPT = "Scripts";

    /**
     * Each char with a nonzero replacement is swapped and the rest are kept, so "Ab3-" becomes
     * "Aa9-". Lookups are per UTF-16 char, so a supplementary character is looked up as its two
     * surrogate halves.
     */
    public static Map<String,Object> process(String text){

        Map<String,Object> patterns = new HashMap<>();

        char[] textArray = text.toCharArray();
        char[] patternArray = Arrays.copyOf(textArray, textArray.length);

        BitSet characterCategoryFlags = new BitSet(characterCategories.length);
        // The BitSet size is only an initial hint; the set grows as script bits beyond it are set.
        BitSet characterScriptFlags = new BitSet(characterCategories.length);
        for(int i=0; i<textArray.length; i++) {
            char c = textArray[i];
            int charIndex = c;
            if(charReplacementArray.length > charIndex) {
                char replacedChar = charReplacementArray[charIndex];
                if (replacedChar != 0) {
                    patternArray[i] = replacedChar;
                }
            }
            // A category of -1 means the char is not in the table and sets no bit.
            int index = characterIndexArray[charIndex];
            if (index >= 0) {
                characterCategoryFlags.set(index);
            }
            index = characterIndexScriptArray[charIndex];
            if (index >= 0) {
                characterScriptFlags.set(index);
            }else if(index < -1){
                characterScriptFlags.set(256+index);
            }
        }
        String[] characterCategoryArray = getFlaggedNames(characterCategoryFlags,characterCategories);
        String[] characterScriptArray = getFlaggedNames(characterScriptFlags,scriptArray);

        // Values are the pattern String and two String arrays, under the three STAT_NAME keys.
        patterns.put(STAT_NAME_TEXT_PATTERN, new String(patternArray));
        patterns.put(STAT_NAME_CHARACTER_CATEGORY, characterCategoryArray);
        patterns.put(STAT_NAME_CHARACTER_SCRIPT, characterScriptArray);

        return patterns;
    }

    /**
     * Returns names for the set bits in ascending bit order, which is the order each name was
     * first seen in its resource file; the array length equals the number of set bits.
     */
    private static String[] getFlaggedNames(BitSet flags,String[] names){
        String[] flaggedNames = new String[flags.cardinality()];

        int j=0;
        // nextSetBit returns -1 once no bits remain, which ends the loop.
        for (int i =flags.nextSetBit(0); i >=0 && i!=Integer.MAX_VALUE; i = flags.nextSetBit(i+1)) {
            flaggedNames[j++]=names[i];
        }
        return  flaggedNames;
    }
}
