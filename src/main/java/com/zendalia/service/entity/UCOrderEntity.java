/*
 * Holds an order reply's code, its error text and a nested DataBean whose orderid is read back
 * through getData.
 */
package com.zendalia.service.entity;

/**
 * The pay server's answer to a new order.
 */
public class UCOrderEntity {
    private int code;
    private String err;
    private DataBean data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderid;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
    }
}
