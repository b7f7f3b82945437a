package com.mirivan.mhnovels.utils;

public class RegexValidateUtil {

    /**
     * A password is 6 to 16 letters or digits.
     */
    public static boolean checkPassWord(String passWord) {
        return passWord != null && passWord.matches("[A-Za-z0-9]{6,16}");
    }
}
