/*
 * Static helpers with no shared state: format checks for passwords and e-mail addresses, a read of
 * one string from a JSON object, and a numeric comparison of dotted version strings.
 */
package com.tordavia.connect.ApiHelper;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Global_functions {
    // password check: at least 8 characters, one upper case letter and one digit
    static  public boolean isValidPassword(String password) {
        // The uppercase lookahead already implies the letter lookahead, so in effect the string
        // needs 8 or more characters on one line, one A-Z and one digit: "Abcdefg1" passes,
        // "abcdefg1" fails.
        final String PASSWORD_PATTERN =
                "^(?=.*[A-Z])(?=.*[A-Za-z].*)(?=.*[0-9].*).{8,}$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Returns "" both when the key is absent and when getString throws, so a caller cannot tell a
     * missing key from a failed read.
     */
    public static String checkStringValueInJsonObject(JSONObject jo,String value) {
        String val = "";
        try {
            if(jo.has(value)) {
                val = jo.getString(value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return val;
    }
    static   public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Returns -1, 0 or 1 as old is lower, equal or higher, comparing dot-separated parts as
     * integers: "1.10" vs "1.9" gives 1, and with an equal prefix the longer string wins, so "1.2"
     * vs "1.2.0" gives -1. A non-numeric part makes Integer.valueOf throw NumberFormatException.
     */
    public static int compareVersionNames(String oldVersionName, String newVersionName) {
        int res = 0;

        String[] oldNumbers = oldVersionName.split("\\.");
        String[] newNumbers = newVersionName.split("\\.");

        // To avoid IndexOutOfBounds
        int maxIndex = Math.min(oldNumbers.length, newNumbers.length);

        for (int i=0; i<maxIndex; i++) {
            int oldVersionPart = Integer.valueOf(oldNumbers[i]);
            int newVersionPart = Integer.valueOf(newNumbers[i]);

            if (oldVersionPart < newVersionPart) {
                res = -1;
                break;
            } else if (oldVersionPart > newVersionPart) {
                res = 1;
                break;
            }
        }

        // If versions are the same so far, but they have different length
        if (res == 0 && oldNumbers.length != newNumbers.length) {
            res = (oldNumbers.length > newNumbers.length)?1:-1;
        }

        return res;
    }
}
