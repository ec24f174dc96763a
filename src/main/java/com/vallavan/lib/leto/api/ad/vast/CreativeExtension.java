/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.vallavan.lib.leto.api.ad.vast;

public class CreativeExtension {
}
