/*
 * One bank from the server's list. BankAccountActivity shows bank_name in its rows and sends
 * bank_code when saving. getBankByCode matches codes with equals.
 */
package com.vallavan.lib.leto.mgc.bean;

public class Bank {
    private String bank_code;
    private String bank_name;

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
