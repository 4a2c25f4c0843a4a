/*
 * Response model listing red packets (jmtcoin) and trans records, with static helpers that choose
 * packets to set against an amount. getBisByBestPath greedily keeps packets, largest first, while
 * their sum stays at or under rest. getBisByBetterPath runs that pass and then picks one rejected
 * packet to suggest when the kept sum falls short of rest. Both helpers sort the caller's list in
 * place, and getBisByBetterPath also removes the kept packets from it, so pass a copy if the
 * original order or contents matter. The instance methods total or split jmtcoin by status, and
 * AlmeraBi carries one packet across parcels.
 */
package com.almera.jianmate.model.response.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.almera.jianmate.enums.AlmeraBiStatusEnum;
import com.almera.jianmate.model.response.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class AlmeraBiList extends Result {


    public String least_withdraw_value;
    public List<AlmeraBi> jmtcoin;
    public List<AlmeraBi> trans;
    public String instructions_url;   // rules page of the red packets

    /**
     * 最优路径
     */
    public static List<AlmeraBi> getBisByBestPath(double rest, List<AlmeraBi> bis) {
        // Sorts the caller's list in place, largest value first, so the greedy loop tries big
        // packets before small ones.
        Collections.sort(bis, new Comparator<AlmeraBi>() {
            @Override
            public int compare(AlmeraBi o1, AlmeraBi o2) {
                return Double.valueOf(o2.value).compareTo(o1.value);
            }
        });
        double totalValue = 0;
        int len = bis.size();
        List<AlmeraBi> results = new ArrayList<>(len);
        // Greedy pass: each packet is added, then taken back out if the running total passes rest,
        // so the result sums to at most rest. Example with rest 12 and values 10, 5, 2: 10 is
        // kept, 5 would make 15 and is dropped, 2 makes 12 and is kept, giving [10, 2].
        for (AlmeraBi bi : bis) {
            totalValue += bi.value;
            results.add(bi);
            if (totalValue > rest) {
                totalValue -= bi.value;
                // AlmeraBi does not override equals, so remove matches by identity and drops the
                // packet just added.
                results.remove(bi);
            }
        }
        return results;
    }

    /**
     * 细分最优路径
     */
    public static AlmeraBi getBisByBetterPath(double rest, List<AlmeraBi> bis) {
        if (bis == null || bis.size() <= 0) {
            return null;
        }

        List<AlmeraBi> results = getBisByBestPath(rest, bis);
        double totalValue = 0;
        for (AlmeraBi bi : results) {
            totalValue += bi.value;
        }

        // An exact match, compared as doubles with ==, leaves nothing to suggest.
        if (totalValue == rest) {
            return null;
        }

        // Mutates the caller's list. The packets left are exactly those the greedy pass rejected
        // because adding them at that point passed rest.
        bis.removeAll(results);

        if (bis.size() <= 0) {
            return null;
        }

        Collections.sort(bis, new Comparator<AlmeraBi>() {
            @Override
            public int compare(AlmeraBi o1, AlmeraBi o2) {
                return Double.valueOf(o2.value).compareTo(o1.value);
            }
        });

        // Each leftover packet is scored. One below totalValue scores totalValue plus its value,
        // and one at or above it scores totalValue minus its value, which is zero or less. Equal
        // scores overwrite, so of two packets with the same value the later one wins.
        TreeMap<Double, AlmeraBi> valuesMap = new TreeMap<>();
        double u = 0;
        for (AlmeraBi bi : bis) {
            if (bi.value >= totalValue) {
                u = totalValue - bi.value;
                valuesMap.put(u, bi);
            } else {
                u = totalValue + bi.value;
                valuesMap.put(u, bi);
            }
        }
        // The highest score wins, which favours the largest leftover below the kept total. Example
        // with rest 13 and values 10, 5, 4: only 10 is kept, the leftovers score 15 and 14, so the
        // 5 is returned. With leftovers 20 and 15 against a total of 10, the scores are -10 and
        // -5, so the 15 is returned.
        return valuesMap.get(valuesMap.lastKey());
    }

    public static class AlmeraBi implements Parcelable {
        public String jmtcoin_id;
        public double value;
        public String status;
        public String verify_qrcode;
        public String verify_code;
        public String remark;
        public String withdraw_remark;
        public String pay_account;
        public String add_time;
        public String type;
        public String shopId;
        public String jmtcash_log_id;
        public String jmtcoin_log_id;
        public String expire_desc;
        /**
         * Where the packet can be spent: 0 everywhere, 1 in some malls, 2 in some shops; limit_desc
         * says which.
         */
        public int limit_type;
        public String limit_desc;

        public AlmeraBi() {
        }

        /**
         * Sixteen reads that must follow writeToParcel's order; value uses readDouble and
         * limit_type uses readInt, matching their write calls.
         */
        protected AlmeraBi(Parcel in) {
            jmtcoin_id = in.readString();
            value = in.readDouble();
            status = in.readString();
            verify_qrcode = in.readString();
            verify_code = in.readString();
            remark = in.readString();
            withdraw_remark = in.readString();
            pay_account = in.readString();
            add_time = in.readString();
            type = in.readString();
            shopId = in.readString();
            jmtcash_log_id = in.readString();
            jmtcoin_log_id = in.readString();
            expire_desc = in.readString();
            limit_type = in.readInt();
            limit_desc = in.readString();
        }

        /**
         * Android uses this field to rebuild an AlmeraBi from a parcel through the protected
         * constructor.
         */
        public static final Creator<AlmeraBi> CREATOR = new Creator<AlmeraBi>() {
            @Override
            public AlmeraBi createFromParcel(Parcel in) {
                return new AlmeraBi(in);
            }

            @Override
            public AlmeraBi[] newArray(int size) {
                return new AlmeraBi[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(jmtcoin_id);
            dest.writeDouble(value);
            dest.writeString(status);
            dest.writeString(verify_qrcode);
            dest.writeString(verify_code);
            dest.writeString(remark);
            dest.writeString(withdraw_remark);
            dest.writeString(pay_account);
            dest.writeString(add_time);
            dest.writeString(type);
            dest.writeString(shopId);
            dest.writeString(jmtcash_log_id);
            dest.writeString(jmtcoin_log_id);
            dest.writeString(expire_desc);
            dest.writeInt(limit_type);
            dest.writeString(limit_desc);
        }
    }

    /**
     * Sums only packets whose status equals EFFECTIVE's status string. For example, effective
     * packets of 10 and 2.5 plus one of another status worth 5 give "12.5". Unlike
     * getTotalAlmeraHB, this method needs jmtcoin to be non-null.
     */
    public String getTotalAlmeraBi() {
        double count = 0;
        for (AlmeraBi bi : this.jmtcoin) {
            if (AlmeraBiStatusEnum.EFFECTIVE.getStatus().equals(bi.status)) {
                count += bi.value;
            }
        }

        return String.valueOf(count);
    }

    /**
     * unUsedAlmeraBi and usedAlmeraBi split jmtcoin into two disjoint lists. A coin with null or
     * unknown status lands in the used list.
     */
    public List<AlmeraBi> unUsedAlmeraBi() {
        List<AlmeraBi> bis = new ArrayList<>();
        for (AlmeraBi bi : this.jmtcoin) {
            if (AlmeraBiStatusEnum.EFFECTIVE.getStatus().equals(bi.status)) {
                bis.add(bi);
            }
        }

        return bis;
    }

    public List<AlmeraBi> usedAlmeraBi() {
        List<AlmeraBi> bis = new ArrayList<>();
        for (AlmeraBi bi : this.jmtcoin) {
            if (!AlmeraBiStatusEnum.EFFECTIVE.getStatus().equals(bi.status)) {
                bis.add(bi);
            }
        }

        return bis;
    }

    /**
     * Total of the red packets (jmtcoin) as text, e.g. 10 and 5 give "15.0"; "0.0" when there are none.
     */
    public String getTotalAlmeraHB() {
        double count = 0;
        if (jmtcoin != null) {
            for (AlmeraBi bi : jmtcoin) {
                count += bi.value;
            }
        }
        return String.valueOf(count);
    }

    /**
     * Id of the first red packet that still has a value, for the payment QR code; "" when none.
     */
    public String getValidAlmeraCashId() {
        if (jmtcoin != null) {
            for (AlmeraBi bi : jmtcoin) {
                // Zero and negative values are skipped, so among the rest the list order decides
                // which id is returned.
                if (bi.value > 0) {
                    return bi.jmtcoin_id;
                }
            }
        }
        return "";
    }
}
