/*
 * Option class that declares no fields or methods.
 */
package com.to.tosdk.ad.option;

public class DownloadListNewOption {
}
