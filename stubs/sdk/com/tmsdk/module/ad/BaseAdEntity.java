package com.tmsdk.module.ad;

/**
 * Stand-in of Tencent TMSDK's ad entity base.
 */
public class BaseAdEntity {
}
