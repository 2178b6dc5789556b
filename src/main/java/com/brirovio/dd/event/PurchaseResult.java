/*
 * Carries one of the two Result values, OWNED or COMPETED, fixed at construction and read via
 * getResult.
 */
package com.brirovio.dd.event;

/**
 * 购买结果
 */
public class PurchaseResult {

    public enum Result {
        OWNED, COMPETED
    }

    private Result result;

    public PurchaseResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

}
