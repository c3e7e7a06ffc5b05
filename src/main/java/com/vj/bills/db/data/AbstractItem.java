package com.vj.bills.db.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BillRecord;

public abstract class AbstractItem implements Serializable {

    /**
     * Not stored: the sign of the amount column carries it (PAY_WITHDRAW is negative).
     */
    public enum Type {
        PAY_WITHDRAW,
        RECEIVE_DEPOSIT
    }

    public long id;
    public double amount;
    public BillRecord ref;
    public List<Long> labelIds = new ArrayList<>();
    public String notes;
    public Type type;

    public AbstractItem(double amount, BillRecord ref) {
        this.amount = amount;
        this.ref = ref;
    }
}
