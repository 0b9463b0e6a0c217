/*
 * Plain data holder for the current withdraw cash, the next withdraw cash and the coin count tied
 * to the next withdrawal.
 */
package com.to.withdraw;

public class ToWithdrawInfo {
    public float curWithdrawCash;
    public float nextWithdrawCash;
    public int nextWithdrawNeedCoins;
}
