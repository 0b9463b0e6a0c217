/*
 * Recreates WithdrawOrder objects from a Parcel by calling the protected Parcel constructor, which
 * it can reach because both classes share a package.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;

final class WithdrawOrderCreator implements Parcelable.Creator<WithdrawOrder> {


    public WithdrawOrderCreator() {
    }

    @Override
    public WithdrawOrder createFromParcel(Parcel in) {
        return new WithdrawOrder(in);
    }

    @Override
    public WithdrawOrder[] newArray(int size) {
        return new WithdrawOrder[size];
    }
}
