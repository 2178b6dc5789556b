/*
 * Carries a balance as a public long, assigned by its only constructor.
 */
package com.brirovio.dd.event;

public class BalanceEvent {
    public long balance;

    public BalanceEvent(long balance) {
        this.balance = balance;
    }
}
