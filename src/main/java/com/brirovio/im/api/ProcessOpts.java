/*
 * Collects string predicates in insertion order. getPredicates hands out an immutable snapshot, so
 * later addPredicate calls don't change a list already returned.
 */
package com.brirovio.im.api;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public final class ProcessOpts {
    private List<Predicate<String>> predicates = new ArrayList<>();

    public List<Predicate<String>> getPredicates() {
        return ImmutableList.copyOf(this.predicates);
    }

    /**
     * Pass non-null predicates: ImmutableList.copyOf rejects null elements, so a null added here
     * makes getPredicates throw.
     */
    public ProcessOpts addPredicate(Predicate<String> predicate) {
        this.predicates.add(predicate);
        return this;
    }
}
