/*
 * Splits numbers into per-digit lists and pulls the first number out of free text. The parseNumber
 * overloads append to the instance lists IntegerList and DecimalsList, so repeated calls on one
 * object accumulate. parseNumberText is a static factory that fills only isInteger and numberText,
 * and numConvertFormat scales a count by a unit and formats it.
 */
package com.calbedor.main.article.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取数字对象
 */

public class NumberDigit {

    private boolean isInteger;
    private String numberText;


    List<Integer> IntegerList = new ArrayList<>();

    List<Integer> DecimalsList = new ArrayList<>();

    /**
     * Each character of the decimal string becomes one entry. For example, 305 gives [3, 0, 5],
     * and a minus sign maps to -1 through getNumericValue.
     */
    public void parseNumber(int Number){

        char[] chars = String.valueOf(Number).toCharArray();

        for ( char number : chars ){
            IntegerList.add(Character.getNumericValue(number));
        }

    }


    /**
     * String.valueOf keeps a fractional part even for whole values. So 12.5f gives integer digits
     * [1, 2] and decimals [5], while 3.0f gives [3] and [0].
     */
    public void parseNumber(float Number){

        String[] NumberList = String.valueOf(Number).split("\\.");

        if (NumberList.length==2){
            char[] chars = NumberList[0].toCharArray();
            for ( char number : chars ){
                IntegerList.add(Character.getNumericValue(number));
            }


            chars = NumberList[1].toCharArray();
            for ( char number : chars ){
                DecimalsList.add(Character.getNumericValue(number));
            }

        }else if (NumberList.length==1){
            char[] chars = NumberList[0].toCharArray();
            for ( char number : chars ){
                IntegerList.add(Character.getNumericValue(number));
            }
        }

    }

    public boolean isInteger() {
        return isInteger;
    }

    public String getNumberText() {
        return numberText;
    }

    /**
     * Returns null when the text has no digit. The decimal search scans the whole text, separately
     * from the first digit run, so a3b2.5 yields 2.5 with isInteger false rather than 3.
     */
    public  static NumberDigit parseNumberText(String text){

        Pattern pattern = Pattern.compile("\\d+") ;
        Matcher match =pattern.matcher(text);
        NumberDigit digit = null;
        if( match.find()){
            digit = new NumberDigit();
            String number = match.group();

            Pattern pattern1 = Pattern.compile("\\d+\\.\\d+") ;
            match = pattern1.matcher(text);
            if( match.find()){
                number = match.group();
                digit.isInteger = false;
                digit.numberText =number;
            }else {
                digit.isInteger = true;
                digit.numberText =number;
            }
        }

        return digit;
    }

    /**
     * Uses float division, then %.nf rounding in the default locale, with a negative savePoint
     * clamped to 0. For example, 12345 with savePoint 1 and unitNum 10000 gives 1.2 followed by
     * unit.
     */
    public static String numConvertFormat(long num, int savePoint, String unit, float unitNum) {

        float numFloat = num / unitNum;
        String reg = "%." + (savePoint < 0 ? 0 : savePoint) + "f";
        return String.format(reg, numFloat) + unit;


    }
}
