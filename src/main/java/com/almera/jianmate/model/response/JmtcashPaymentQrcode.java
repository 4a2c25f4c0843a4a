/*
 * Response that wraps a single payment_qrcode string inside a nested jmtcash object. JmtCash is a
 * non-static inner class, so each instance belongs to an enclosing response.
 */
package com.almera.jianmate.model.response;

public class JmtcashPaymentQrcode extends Result {
    public JmtCash jmtcash;

    public class JmtCash {
        public String payment_qrcode;
    }
}
