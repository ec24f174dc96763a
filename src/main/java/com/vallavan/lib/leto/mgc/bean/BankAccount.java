/*
 * The bound account in GetUserBankInfoResultBean.mem_bank. BankAccountActivity copies bank_account
 * and real_name into its fields and finds the selected row by matching bank_code against
 * Bank.bank_code.
 */
package com.vallavan.lib.leto.mgc.bean;

public class BankAccount {
    private String bank_code;
    private String bank_account;
    private String real_name;

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
