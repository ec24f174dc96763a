/*
 * Reply of the bank info request. BankAccountActivity fills its list from banks and finds the row
 * of the bound account by getBankByCode.
 */
package com.vallavan.lib.leto.mgc.bean;

import java.util.List;

/**
 * The banks a user can withdraw to, and the account the user bound, if any.
 */
public class GetUserBankInfoResultBean {
    private List<Bank> banks;
    private BankAccount mem_bank;

    public List<Bank> getBanks() {
        return banks;
    }

    public void setBanks(List<Bank> banks) {
        this.banks = banks;
    }

    public BankAccount getMem_bank() {
        return mem_bank;
    }

    public void setMem_bank(BankAccount mem_bank) {
        this.mem_bank = mem_bank;
    }

    /**
     * Scans banks in order and returns the first bank whose code equals the given one, so with
     * duplicate codes the earlier bank wins. It returns null when either the list or the code is
     * null, or when nothing matches.
     */
    public Bank getBankByCode(String code) {
        if (banks != null && code != null) {
            for (Bank bank : banks) {
                if (code.equals(bank.getBank_code())) {
                    return bank;
                }
            }
        }
        return null;
    }
}
