package com.to.action;

public interface ActionChannel {
    void init(boolean needCheckPermission);

    void onStart();

    void onDestroy();

    void reportRegister();

    void reportPurchase();
}
