/*
 * Static validators for form input: each method returns true or false for one kind of string,
 * mostly by matching a whole-string regular expression. The date checks share one routine.
 * isPhotoReceiptNum and isValidBornDate cut year, month and day out of fixed positions and pass
 * them to valiDate, which rejects dates after the current month and days that cannot exist. The
 * phone checks also build on each other: isTelNum accepts a mobile or a landline, and isRegularTel
 * first accepts any number that isHkOrMACTel matches. Nothing is cached, so each call compiles its
 * patterns again and, for dates, reads the clock again.
 */
package com.quaroren.commonskin.util;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {

    /**
     * 验证照片回执号：Y + 6位日期(yyMMdd) + 7位数字 + 1位数字或大写字母
     */
    public static boolean isPhotoReceiptNum(String photoReceiptNum)
    {
        // The anchored pattern fixes only the shape, 14 digits after the Y and one trailing
        // character; whether the six date digits form a real, non-future date is checked below.
        String regex = "^Y\\d{6}\\d{7}[\\d|A-Z]{1}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(photoReceiptNum);
        boolean isValid = false;
        if (matcher.matches())
        {
            // Characters 1 to 6 are yyMMdd, and the year is read as 20yy. Example:
            // "Y2403150000001A" gives year "2024", month "03" and day "15", which is valid as long
            // as March 2024 is not after the current month.
            String validDate = photoReceiptNum.substring(1, 7);
            String year = "20" + validDate.substring(0, 2);
            String month = validDate.substring(2, 4);
            String day = validDate.substring(4, 6);
            isValid = valiDate(year, month, day);
        }

        return isValid;
    }

    /**
     * 验证日期
     */
    public static boolean valiDate(String year, String month, String day)
    {
        // Integer.valueOf accepts leading zeros, so "03" becomes 3; a non-numeric part throws
        // NumberFormatException instead of returning false.
        return valiDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
    }

    /**
     * 检验日期
     */
    public static boolean valiDate(int iYear, int iMonth, int iDate)
    {

        boolean bDateValid = false;

        // 系统当前日期
        Calendar cal = Calendar.getInstance();
        // Only year and month are compared with today, so any day of the current month passes,
        // even one that has not come yet.
        int iSysYear = cal.get(Calendar.YEAR);
        int iSysMonth = cal.get(Calendar.MONTH) + 1;

        // 年份不能大于当前年份
        if ( iYear > iSysYear )
        {
            return false;
        }

        // 年份为当前年份时，月份不能超过当前月份
        if ( (iYear == iSysYear) && (iMonth > iSysMonth) )
        {
            return false;
        }

        // 检查月份的合法性
        if ( (iMonth < 1) || (iMonth > 12) )
        {
            // Month 0, or month 13 of an earlier year, gets past the current-date checks and is
            // rejected here.
            return false;
        }

        // 检查每月的天数是否合法
        int nTotalDays = 0;
        // Every month that reaches the switch is 1 to 12, so nTotalDays is always set; the day
        // must then lie between 1 and that count.
        switch ( iMonth )
        {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            nTotalDays = 31;
            break;
        case 4:
        case 6:
        case 9:
        case 11:
            nTotalDays = 30;
            break;
        case 2:
            // February gets 29 days in a leap year, otherwise 28.
            if ( ((iYear % 4 == 0) && (iYear % 100 != 0) || (iYear % 400 == 0)) )
            {
                nTotalDays = 29;
            }
            else
            {
                nTotalDays = 28;
            }
        }

        if ( (iDate >= 1) && (iDate <= nTotalDays) )
        {
            bDateValid = true;
        }
        return bDateValid;
    }

    /**
     * 验证是否是字母
     */
    public static boolean isLetter(String letter)
    {
        // The whole string must be letters and whitespace, at least one character; any digit or
        // punctuation makes it false.
        String regex = "[a-zA-Z\\s]+";
        return letter.matches(regex);
    }

    /**
     * 验证姓名
     */
    public static boolean isName(String name)
    {
        // A name passes if it is all Chinese characters, or if it starts with a Latin letter
        // followed by letters, spaces, dots, hyphens, middle dots or apostrophes; the
        // non-short-circuit | runs both checks every time.
        String regex = "[a-zA-Z][a-zA-Z\\s\\.\\-\u00B7\']*";
        return isChiness(name)|name.matches(regex);
    }

    public static boolean isWorld(String name){
        // One or more ASCII letters or digits and nothing else.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9]+");
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    public static boolean isNumeric(String str)
    {
        // Digits only; the empty string fails because + needs at least one.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();

    }

    public static boolean isArbitraryNumber(String str)
    {
        // 6 to 32 characters, each an ASCII letter, a digit or one of the listed symbols.
        Pattern pattern = Pattern.compile("^[0-9A-Za-z,~,!,@,#,$,%,^,&,*,.,_]{6,32}$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 验证手机号码格式
     */
    public static boolean isPhome(String mobilePhone)
    {
       // 11 digits in total: a three-digit prefix from the 13x group, the 15x group except 154, or
       // selected 18x prefixes, followed by 8 more digits.
       Pattern p = Pattern
              .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
       Matcher m = p.matcher(mobilePhone);
       return m.matches();
    }

    /**
     * 验证手机号码或固定电话
     */
    public static boolean isTelNum(String phone)
    {
       // True if either the mobile check or the landline check passes.
       return isPhome(phone) || isRegularTel(phone) ? true :false;
    }

    /**
     * 验证中文
     */
    public static boolean isChiness(String chineseChar)
    {
       // Every character must lie in the CJK ideograph range U+4E00 to U+9FA5; empty input fails.
       String regExp = "^[\u4E00-\u9FA5]+$";
       Pattern p = Pattern.compile(regExp);
       Matcher m = p.matcher(chineseChar);
       return m.matches();
    }

    /**
     * 验证email地址
     */
    public static boolean isMailNum(String mailNum)
    {
       // Whitespace is allowed around the address. Example: in "a.b@mail-x.com" the local part is
       // "a" plus ".b", the domain is "mail" plus "-x", and ".com" ends it.
       String regExp = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
       Pattern p = Pattern.compile(regExp);
       Matcher m = p.matcher(mailNum);
       return m.matches();
    }

    /**
     * 验证基本ID
     */
    public static boolean isBasicId(String basicId)
    {
       // Same rule as isNumeric: one or more digits.
       return isNumeric(basicId) ? true :false;
    }

    /**
     * 验证认证码
     */
    public static boolean isAuthCode(String acthCode)
    {
       // Exactly four ASCII letters or digits.
       String importNumber = "^[A-Za-z0-9]{4}$";
       Pattern p = Pattern.compile(importNumber);
       Matcher m = p.matcher(acthCode);
       return m.matches();
    }

    /**
     * 校验长度为11位
     */
    public static boolean isRJXKZH(String rJXKZH) {
        // Only null and length are checked, so any 11 characters pass.
        return (rJXKZH != null) && (rJXKZH.length() == 11);
    }

    /**
     * 验证至少一位数字
     */
    public static boolean isleastOneNumber(String key)
    {
        String regex =".*[0-9]{1,}.*";
        return key.matches(regex);
    }

    /**
     * 验证至少一位字母
     */
    public static boolean isleastOneLetter(String key)
    {
        String regex =".*[a-zA-Z]{1,}.*";
        return key.matches(regex);
    }

    /**
     * 验证至少一位中文
     */
    public static boolean isleastOneChinese(String key)
    {
        String regex =".*[\u4E00-\u9FA5]{1,}.*";
        return key.matches(regex);
    }

    /**
     * 验证特殊字符
     */
    public static boolean isSpeciaCharacter(String key)
    {
        // True when the string has no Chinese character, no Latin letter and no digit, so an empty
        // string also returns true. Example: "#$%" gives true and "#a" gives false.
        return !isleastOneChinese(key)&& !isleastOneLetter(key) && !isleastOneNumber(key) ;
    }

        /**
     * 验证邮编
     */
    public static boolean isPostCode(String key)
    {
        String regex ="^\\d{6}$";
        // Null returns false before matching; otherwise the string must be exactly six digits.
        if (key == null)
        {
            return false;
        }

        return key.matches(regex);
    }

    /**
     * 验证固定电话（含港澳格式）
     */
    public static boolean isRegularTel(String regularTel)
    {
        // flag starts true, so a Hong Kong or Macau number skips the block below and stays valid.
        boolean flag = true;
        String regular_tel_regex_3_8_must = "^\\((010|021|022|023|024|025|026|027|028|029|020)\\)-?\\d{8}(\\-[0-9]{1,4})?$";
        String regular_tel_regex_3_8_not_must = "^(010|021|022|023|024|025|026|027|028|029|020)-?\\d{8}(\\-[0-9]{1,4})?$";
        String regular_tel_regex_4_must = "^\\((0[3-9][0-9]{2})?\\)-?\\d{7,8}(\\-[0-9]{1,4})?$";
        String regular_tel_regex_4__not_must = "^(0[3-9][0-9]{2})-?\\d{7,8}(\\-[0-9]{1,4})?$";

        // 港澳格式的号码直接视为有效
        if (!isHkOrMACTel(regularTel))
        {
            // A leading "(" picks the patterns that put the area code in parentheses, and the bare
            // patterns apply otherwise. Either way a 3-digit code (010, 020 to 029) needs 8 digits
            // and a 4-digit code 0[3-9]xx needs 7 or 8, with an optional hyphen and an optional
            // extension of 1 to 4 digits. Example: "0755-1234567-12" passes the bare 4-digit
            // pattern.
            if (regularTel.startsWith("("))
            {
                if (!regularTel.matches(regular_tel_regex_3_8_must)
                        && !regularTel.matches(regular_tel_regex_4_must))
                {
                    flag = false;
                }
            }
            else
            {
                if (!regularTel.matches(regular_tel_regex_3_8_not_must)
                        && !regularTel.matches(regular_tel_regex_4__not_must))
                {
                    flag = false;
                }
            }
        }

        return flag;
    }

       /**
     * 港澳电话：区号写作(582)/(583)或582-/583-，后接8位数字，可带分机号
     */
    public static boolean isHkOrMACTel(String mobileTel)
    {
        String regular_tel_regex_3_8_must = "^\\((582|583)\\)-?\\d{8}(\\-[0-9]{1,4})?$";
        String regular_tel_regex_3_8_not_must = "^(582|583)-?\\d{8}(\\-[0-9]{1,4})?$";

        // Same shape as the 3-digit landline form: (582) or 582, an optional hyphen, 8 digits and
        // an optional 1 to 4 digit extension.
        if (mobileTel.startsWith("("))
        {
            return mobileTel.matches(regular_tel_regex_3_8_must) ? true : false;
        }
        else
        {
            return mobileTel.matches(regular_tel_regex_3_8_not_must) ? true : false;
        }
    }

    // 是否是有效的生日
    public static boolean isValidBornDate(String iyear)
    {
        // Input must be at least eight characters in yyyyMMdd form; shorter input throws from
        // substring, and non-numeric parts throw from Integer.valueOf.
        int intYear = Integer.valueOf(iyear.substring(0, 4)).intValue();
        int intMonth = Integer.valueOf(iyear.substring(4, 6)).intValue();
        int intDate = Integer.valueOf(iyear.substring(6, 8)).intValue();

        // 系统当前日期
        Calendar cal = Calendar.getInstance();
        int iSysYear = cal.get(Calendar.YEAR);
        int iSysMonth = cal.get(Calendar.MONTH) + 1;
        int iSysDate = cal.get(Calendar.DATE);

        // 年份必须小于当前年份
        if (intYear >= iSysYear)
        {
            return false;
        }
        return valiDate(intYear, intMonth, intDate);
    }
}
