package com.velvolix.android.lunalunalite.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class NumberFormatter
{

    // Formats with two decimal places ("#0.00").
    public static String formatFloat(float value)
    {
        // The loop adds two zeros, giving "#0.00". Example: 3.14159 gives "3.14" and 2 gives
        // "2.00". DecimalFormat rounds half-even and always uses a point, so the text parses back.
        StringBuffer stringbuffer = new StringBuffer("#0");
        stringbuffer.append(".");
        int i = 0;
        do
        {
            if (i >= 2)
            {
                return (new DecimalFormat(stringbuffer.toString(), new DecimalFormatSymbols(Locale.US))).format(value);
            }
            stringbuffer.append("0");
            i++;
        } while (true);
    }
}
