/*
 * Formats a count: below 10000 as is, otherwise in units of 10000 with two decimals and "w", e.g.
 * 123456 gives "12.35w".
 */
package com.garlenia.jper.utils;

import java.text.DecimalFormat;

public class NumberUtil {
    public static String getFormatNumber(int num)
    {
        if(num< 10000)
        {
            return String.valueOf(num);
        }
        float rnum = num*1f / 10000f;

        DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String temp =decimalFormat.format(rnum);
        return  temp + "w";
    }

}
