/*
 * Plain holder for an order entry; its date is an int, unlike PaymentRecord's.
 */
package com.belvira.modules.model;

import java.io.Serializable;

public class OrderRecord implements Serializable {
    public int    date;
    public int    type;
    public String id;
    public String book;
    public String order;
    public String info;
}
