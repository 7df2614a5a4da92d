/*
 * Factory callback whose createHolder supplies a holder object on demand.
 */
package com.dalvozo.interactor;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
