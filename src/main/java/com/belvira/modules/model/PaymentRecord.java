/*
 * Plain holder for a payment entry, with date and money kept as strings.
 */
package com.belvira.modules.model;

import java.io.Serializable;

public class PaymentRecord implements Serializable {
    public String date;
    public int    status;
    public int    type;
    public String id;
    public String money;
    public String order;
}
