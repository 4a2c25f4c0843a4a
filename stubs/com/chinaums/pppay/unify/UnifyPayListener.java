// Stand-in for the ChinaUMS unified pay plugin (com.chinaums.pppay.unify, vendor aar, not served): the payment result.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
