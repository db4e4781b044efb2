/*
 * Holds an id with money and voucher amounts, defaulting to empty and zero.
 */
package com.belvira.modules.model;

import java.io.Serializable;

public class Wallet implements Serializable {

    public String id      = "";
    public int    money   = 0;
    public int    voucher = 0;
}
