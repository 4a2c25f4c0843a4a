/*
 * Parses an Alipay result string, keeping only the braced resultStatus and result values; memo and
 * any other parts are ignored.
 */
package com.almera.jianmate.model.response.bill;

import android.text.TextUtils;

/**
 * Alipay result text, "resultStatus={9000};memo={...};result={...}", split into its parts.
 * resultStatus 9000 is paid, 8000 is being confirmed, anything else failed.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both getters returning null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Checked before result, since "resultStatus" also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int end = part.lastIndexOf("}");
        // Example: for "result={ok}" the prefix length is 8 and end is 10, giving "ok"; a part
        // without the prefix or closing brace gives "".
        return part.startsWith(prefix) && end >= prefix.length() ? part.substring(prefix.length(), end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
