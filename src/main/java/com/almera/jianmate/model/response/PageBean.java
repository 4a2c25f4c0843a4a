/*
 * Tracks pagination as a current page, a total page count and a page size, starting at page 1 of 1
 * with size 10. constructPageBean sets total and current from a JSON result. getNextPage and
 * getLastPage move current in place without going past total or below 1, while getNextPageBean and
 * getLastPageBean apply the same step to a copy and leave the original unchanged.
 */
package com.almera.jianmate.model.response;

import com.almera.jianmate.util.JsonUtils;
import com.almera.jianmate.util.MyException;

import java.io.Serializable;

import org.json.JSONObject;

public class PageBean implements Serializable {

    private static final long serialVersionUID = -1852030944484894502L;

    private int total = 1;
    private int current = 1;
    public int total_page;
    private int size = 10;

    public PageBean() {
    }

    public static void constructPageBean(PageBean pageBean, JSONObject rs) throws MyException {
        // Reads the item count under the key "tatol_nums" (default 10) and converts it to pages of
        // 10 items, rounding up: 25 gives 3, 20 gives 2, 0 gives 0. The size field is not used
        // here.
        int totalNums = JsonUtils.optInt(rs, "tatol_nums", 10);
        pageBean.total = totalNums % 10 == 0 ? totalNums / 10 : totalNums / 10 + 1;
        // The page defaults to 1 when the key is missing.
        pageBean.current = JsonUtils.optInt(rs, "page", 1);
    }

    public static PageBean getLastPageBean(PageBean pageBean) {
        PageBean copy = new PageBean(pageBean);
        copy.getLastPage();
        return copy;
    }

    public static PageBean getNextPageBean(PageBean pageBean) {
        PageBean copy = new PageBean(pageBean);
        copy.getNextPage();
        return copy;
    }

    public PageBean(int current) {
        this.current = current;
        this.total = 1;
        this.size = 10;
    }

    /**
     * Copies current, total and size. total_page is not copied.
     */
    public PageBean(PageBean pageBean) {
        this.current = pageBean.getCurrent();
        this.total = pageBean.getTotal();
        this.size = pageBean.getSize();
    }

    public PageBean(int current, int total, int size) {
        this.current = current;
        this.total = total;
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    /**
     * Steps back one page unless current is already 1 or below, then returns current. For example
     * 3 becomes 2, and 1 stays 1.
     */
    public int getLastPage() {
        if (current > 1) {
            current--;
        }
        return current;
    }

    /**
     * Advances only while current is below total and returns the result. With total 3, current 3
     * stays 3.
     */
    public int getNextPage() {
        if (current < total) {
            current++;
        }
        return current;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public boolean isFirstPage() {
        return current <= 1;
    }

    public boolean isLastPage() {
        // Also requires total > 0, so after an item count of 0 this is false on every page.
        return current >= total && total > 0;
    }

    public void setCurrent(int current) {
        this.current = current;
    }


    /**
     * Overwrites all three fields from pageBean, the same as the copy constructor but on an
     * existing instance.
     */
    public void setPageBean(PageBean pageBean) {
        this.total = pageBean.getTotal();
        this.size = pageBean.getSize();
        this.current = pageBean.getCurrent();
    }

    public void setSize(int size) {
        this.size = size;
    }


    public void setTotal(int total) {
        this.total = total;
    }
}
