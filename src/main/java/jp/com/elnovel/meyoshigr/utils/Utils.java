/*
 * Static helpers that render doubles as display strings through DecimalFormat patterns, and hash a
 * string to MD5 hex. The formatters share no state: each builds a fresh DecimalFormat, which uses
 * the default locale's separators and half-even rounding, then logs its result through
 * Debug.normal before returning it.
 */
package jp.com.elnovel.meyoshigr.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Locale;

public class Utils {
    public static String convertToStringOneDecimal(double input) {
        // Groups every three digits and keeps exactly one decimal: 1234.56 gives "1,234.6" and
        // 0.04 gives "0.0".
        DecimalFormat df2 = new DecimalFormat("###,##0.0;-###,##0.0");
        String tmp = df2.format(input);
        Debug.normal("FORMAT: " + tmp);
        return tmp;
    }

    public static String convertToStringTwoDecimal(double input) {
        DecimalFormat df2 = new DecimalFormat("###,##0.00;-###,##0.00");
        String tmp = df2.format(input);
        Debug.normal("FORMAT: " + tmp);
        return tmp;
    }

    public static String convertToStringWithoutZero(double input) {
        // No grouping and at most two decimals, with trailing zeros dropped: 3.10 gives "3.1" and
        // 3.0 gives "3".
        DecimalFormat df2 = new DecimalFormat("###.##");
        String tmp = df2.format(input);
        Debug.normal("FORMAT: " + tmp);
        return tmp;
    }

    public static String convertToStringWithE(double input) {
        String tmp = "";
        // Below ten million, which includes every negative, the plain form is used; otherwise
        // six-digit scientific notation, so 12345678 gives "1.234568E+07".
        if (input < 10000000) {
            tmp = convertToStringWithoutZero(input);
        } else {
            tmp = String.format(Locale.JAPAN,"%1.6E", input);
        }
        Debug.normal("FORMAT: " + tmp);
        return tmp;
    }

    public static String convertToStringForDecimal(double input) {
        DecimalFormat df2 = new DecimalFormat("###,##0.0000;-###,##0.0000");
        String tmp = df2.format(input);
        Debug.normal("FORMAT: " + tmp);
        return tmp;
    }

    public static String convertToStringThreeDecimal(double input) {
        DecimalFormat df2 = new DecimalFormat("###,##0.000;-###,##0.000");
        String tmp = df2.format(input);
        Debug.normal("FORMAT: " + tmp);
        return tmp;
    }

    public static String convertToStringAroundCSV(double input){
        // Whole number without grouping; the negative subpattern adds a leading space, so -5 gives
        // " -5".
        DecimalFormat df2 = new DecimalFormat("#; -#");
        String tmp = df2.format(input);
        Debug.normal("FORMAT: " + tmp);
        return tmp;
    }

    public static String convertToStringAroundNumber(double input){
        DecimalFormat df2 = new DecimalFormat("###,###,###; -###,###,###");
        String tmp = df2.format(input);
        Debug.normal("FORMAT: " + tmp);
        return tmp;
    }

    public static String md5(String message){
        String digest = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // it.
            byte[] hash = md.digest(message.getBytes());

            //converting byte array to Hexadecimal String
            StringBuilder sb = new StringBuilder();

            for(byte b: hash)
            {
                // Masking with 0xFF undoes sign extension, and OR 0x100 forces three hex digits so
                // substring(1,3) keeps a zero-padded pair: byte 0x0A gives "10a", then "0a".
                sb.append(Integer.toHexString(b&0xFF | 0x100).substring(1,3));
            }
            digest = sb.toString();
        }

        catch (NoSuchAlgorithmException ex)
        {
            Debug.error("ERROR: Exception in md5 case with message [%s]", ex.getMessage());
        }
        // Null when MD5 is unavailable; the exception is only logged.
        return digest;
    }

}
