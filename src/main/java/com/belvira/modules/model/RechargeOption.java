/*
 * Pairs an option id with a money amount, both set by the constructor.
 */
package com.belvira.modules.model;

import java.io.Serializable;

public class RechargeOption implements Serializable {

    public RechargeOption(int id, int money) {
        this.id    = id;
        this.money = money;
    }

    public int id;
    public int money;
}
