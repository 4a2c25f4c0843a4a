package com.almera.jianmate.model;

import com.almera.jianmate.util.JsonUtil2;
import com.almera.jianmate.util.MyException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Paging state: current page, page count in total, and page size in size. Defaults are page 1 of 1
 * with 10 items per page.
 */
public class PageBean implements Serializable {
    /**
     * A fixed id keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = -1852030944484894502L;
    private int current; // 当前页
    /**
     * Public and separate from total. The copy constructor and setPageBean do not copy it.
     */
    public int total_page;  // 返回页面总数
    private int total; // 最大页数
    private int size;  // 每页显示的数据条数

    public PageBean() {
        this.current = 1;
        this.total = 1;
        this.size = 10;
    }

    public PageBean(int current) {
        this.current = current;
        this.total = 1;
        this.size = 10;
    }

    public PageBean(int current, int total, int size) {
        this.current = current;
        this.total = total;
        this.size = size;
    }

    public PageBean(PageBean bean) {
        this.current = bean.getCurrent();
        this.total = bean.getTotal();
        this.size = bean.getSize();
    }

    /**
     * 从json构造pagebean
     *
     * @param bean
     * @param jsonObject
     */
    public static void constructPageBean(PageBean bean, JSONObject jsonObject) throws MyException  {
        // The "tatol_nums" key holds the item count. If it is absent, the count is 10.
        int nums = JsonUtil2.getInt(jsonObject, "tatol_nums", 10);
        // This is the count divided by 10, rounded up. For example, 25 gives 3 and 30 gives 3.
        bean.total = (nums % 10 == 0) ? nums / 10 : nums / 10 + 1;
        bean.current = JsonUtil2.getInt(jsonObject, "page", 1);
    }

    /**
     * Steps back on a copy, so the passed bean keeps its current page.
     */
    public static PageBean getLastPageBean(PageBean bean) {
        PageBean pB = new PageBean(bean);
        pB.getLastPage();
        return pB;
    }

    /**
     * Steps forward on a copy, so the passed bean keeps its current page.
     */
    public static PageBean getNextPageBean(PageBean bean) {
        PageBean pB = new PageBean(bean);
        pB.getNextPage();
        return pB;
    }

    public int getCurrent() {
        return current;
    }

    public int getLastPage() {
        // Steps back from any page above 1, so page 1 stays at 1.
        if (current > 1) {
            current--;
        }
        return current;
    }

    public int getNextPage() {
        // Steps forward while current is below total, so the page stops at total.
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
        // Zero or negative pages also count as the first page.
        return current <= 1;
    }

    public boolean isLastPage() {
        // A total of 0 or less never counts as a last page.
        return total > 0 && current >= total;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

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
